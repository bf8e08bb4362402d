/*
 * Holds one order line as plain fields with a getter and setter each, storing values unchanged.
 * The numeric fields default to 0 and the strings to null.
 */
package com.zalbenia.huasenji.bean;

/**
 * One line of an order: the product, its colour and size names, unit price and quantity.
 */
public class OrderDetailBean {
    private int id;
    private String pid;
    private String name;
    private String colorn;
    private String sizen;
    /**
     * sales is a double and nums an int, so a line amount is sales times nums, e.g. 59.9 × 2 =
     * 119.8. Summing several such doubles can pick up binary rounding, so round to two decimals
     * before display.
     */
    private double sales;
    private String url;
    private int nums;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorn() {
        return colorn;
    }

    public void setColorn(String colorn) {
        this.colorn = colorn;
    }

    public String getSizen() {
        return sizen;
    }

    public void setSizen(String sizen) {
        this.sizen = sizen;
    }

    public double getSales() {
        return sales;
    }

    public void setSales(double sales) {
        this.sales = sales;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
