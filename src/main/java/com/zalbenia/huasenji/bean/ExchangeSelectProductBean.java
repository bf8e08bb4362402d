/*
 * A plain holder of one exchange cart row, with no logic beyond getters and setters.
 */
package com.zalbenia.huasenji.bean;

/**
 * A replacement product in the exchange cart of an order; id is the cart row.
 */
public class ExchangeSelectProductBean {
    /**
     * An int, so a row whose id was never set reads 0.
     */
    private int id;
    private String name;
    private String colorn;
    private String size;
    /**
     * nums is an int and sales a double, and both read zero when unset. colorn and size are free
     * text.
     */
    private int nums;
    private double sales;
    private String url;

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

    public String getColorn() {
        return colorn;
    }

    public void setColorn(String colorn) {
        this.colorn = colorn;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
