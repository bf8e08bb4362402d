/*
 * Holds one order line of twenty fields, nineteen strings and one double sales value. It is filled
 * either through the all-argument constructor or through the no-argument one plus setters, and
 * toString prints every field.
 */
package com.zalbenia.huasenji.bean;

public class ConfirmOrderBean {

    private String bid;
    private String color;
    private String colorn;
    private String cut;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String days;
    private String exce;
    private String id;
    private String name;
    /**
     * A String, so quantities need parsing before any arithmetic.
     */
    private String nums;
    private String order;
    private String ordergoods;
    private String pid;
    /**
     * The only non-string field. A double holds binary fractions, so 0.1 is not stored exactly and
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double sales;
    private String size;
    private String sizen;
    private String state;
    private String uid;
    private String url;
    private String weight;
    private String yuding;

    /**
     * Arguments must come in declaration order. Since all but sales are Strings, swapping two of
     * them, say color and colorn, still compiles and silently stores each in the other's field.
     */
    public ConfirmOrderBean(String bid, String color, String colorn, String cut, String days, String exce, String id, String name, String nums, String order, String ordergoods, String pid, double sales, String size, String sizen, String state, String uid, String url, String weight, String yuding) {
        this.bid = bid;
        this.color = color;
        this.colorn = colorn;
        this.cut = cut;
        this.days = days;
        this.exce = exce;
        this.id = id;
        this.name = name;
        this.nums = nums;
        this.order = order;
        this.ordergoods = ordergoods;
        this.pid = pid;
        this.sales = sales;
        this.size = size;
        this.sizen = sizen;
        this.state = state;
        this.uid = uid;
        this.url = url;
        this.weight = weight;
        this.yuding = yuding;
    }

    /**
     * Leaves every string null and sales at 0.0.
     */
    public ConfirmOrderBean() {
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorn() {
        return colorn;
    }

    public void setColorn(String colorn) {
        this.colorn = colorn;
    }

    public String getCut() {
        return cut;
    }

    public void setCut(String cut) {
        this.cut = cut;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getExce() {
        return exce;
    }

    public void setExce(String exce) {
        this.exce = exce;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrdergoods() {
        return ordergoods;
    }

    public void setOrdergoods(String ordergoods) {
        this.ordergoods = ordergoods;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public double getSales() {
        return sales;
    }

    public void setSales(double sales) {
        this.sales = sales;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSizen() {
        return sizen;
    }

    public void setSizen(String sizen) {
        this.sizen = sizen;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getYuding() {
        return yuding;
    }

    public void setYuding(String yuding) {
        this.yuding = yuding;
    }

    /**
     * Strings print in single quotes and sales bare, so a null bid with sales 12.5 shows
     * "bid='null'" and "sales=12.5".
     */
    @Override
    public String toString() {
        return "ConfirmOrderBean{" +
                "bid='" + bid + '\'' +
                ", color='" + color + '\'' +
                ", colorn='" + colorn + '\'' +
                ", cut='" + cut + '\'' +
                ", days='" + days + '\'' +
                ", exce='" + exce + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nums='" + nums + '\'' +
                ", order='" + order + '\'' +
                ", ordergoods='" + ordergoods + '\'' +
                ", pid='" + pid + '\'' +
                ", sales=" + sales +
                ", size='" + size + '\'' +
                ", sizen='" + sizen + '\'' +
                ", state='" + state + '\'' +
                ", uid='" + uid + '\'' +
                ", url='" + url + '\'' +
                ", weight='" + weight + '\'' +
                ", yuding='" + yuding + '\'' +
                '}';
    }
}
