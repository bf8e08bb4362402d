/*
 * Holds one cart row as plain fields with getters and setters that store values unchanged. The
 * ints default to 0, price to 0.0 and the strings to null.
 */
package com.zalbenia.huasenji.bean;

/**
 * A row of the shopping cart; status 1 is selected, 2 is not.
 */
public class ShopcartBean {
    private int id;
    /**
     * status is a plain int, so a new row has status 0, which is neither 1 nor 2, and keeps it
     * until setStatus is called.
     */
    private int status;
    /**
     * price is a double and nums an int, so a row amount is price × nums, e.g. 99.0 × 3 = 297.0.
     * Summing many doubles can gather rounding error.
     */
    private double price;
    private int nums;
    private String name;
    private String colorname;
    private String sizename;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorname() {
        return colorname;
    }

    public void setColorname(String colorname) {
        this.colorname = colorname;
    }

    public String getSizename() {
        return sizename;
    }

    public void setSizename(String sizename) {
        this.sizename = sizename;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
