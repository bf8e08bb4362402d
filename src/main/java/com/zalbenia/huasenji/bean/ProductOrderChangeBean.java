/*
 * Holds one line offered for return or exchange as plain fields with getters and setters. id and
 * nums default to 0, sales to 0.0, strings to null and select to false.
 */
package com.zalbenia.huasenji.bean;

/**
 * A line of the order to return or exchange; select is ticked on the screen only.
 */
public class ProductOrderChangeBean {
    private int id;
    private String name;
    private String color;
    private String size;
    private int nums;
    /**
     * sales is a double, so adding up several ticked lines can carry binary rounding; round before
     * showing money.
     */
    private double sales;
    private String imgurl;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public double getSales() {
        return sales;
    }

    public void setSales(double sales) {
        this.sales = sales;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * select starts false in every new instance, so a freshly built list begins with nothing
     * ticked until setSelect(true) is called.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
