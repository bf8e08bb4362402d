/*
 * Holds one paid order line as nineteen string fields, each with a setter and getter. There is no
 * constructor beyond the default, so every value starts null. Any value a caller treats as a
 * number has to be parsed from its string first.
 */
package com.zalbenia.huasenji.bean;

public class PayedOrderBean {

    private String bid;

    private String color;

    private String colorn;

    private String cut;

    private String exce;

    private String id;

    private String name;

    /**
     * Kept as a String like every other field here, so numeric use needs parsing. For example,
     * Integer.parseInt("3") gives 3, while a non-numeric value throws NumberFormatException.
     */
    private String nums;

    /**
     * order is not a Java keyword, so the field name is legal. It is a reserved word in SQL, which
     * matters if this bean is ever mapped to a column by field name.
     */
    private String order;

    private String pid;

    private String protectSales;

    private String protectTime;

    private String sales;

    private String size;

    private String sizen;

    private String uid;

    private String url;

    private String weight;

    private String yuding;

    /**
     * Setters are declared in an order unrelated to the fields, and none of them validates or
     * trims its input. Each stores exactly the reference passed, null included.
     */
    public void setYuding(String yuding) {
        this.yuding = yuding;
    }

    public void setCut(String cut) {
        this.cut = cut;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setProtectSales(String protectSales) {
        this.protectSales = protectSales;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSizen(String sizen) {
        this.sizen = sizen;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setColorn(String colorn) {
        this.colorn = colorn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExce(String exce) {
        this.exce = exce;
    }

    public void setProtectTime(String protectTime) {
        this.protectTime = protectTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Getters return the stored strings directly. Because String is immutable, callers cannot
     * change this bean's state through them.
     */
    public String getYuding() {
        return yuding;
    }

    public String getCut() {
        return cut;
    }

    public String getColor() {
        return color;
    }

    public String getProtectSales() {
        return protectSales;
    }

    public String getWeight() {
        return weight;
    }

    public String getPid() {
        return pid;
    }

    public String getSizen() {
        return sizen;
    }

    public String getSales() {
        return sales;
    }

    public String getUrl() {
        return url;
    }

    public String getUid() {
        return uid;
    }

    public String getSize() {
        return size;
    }

    public String getColorn() {
        return colorn;
    }

    public String getName() {
        return name;
    }

    public String getExce() {
        return exce;
    }

    public String getProtectTime() {
        return protectTime;
    }

    public String getId() {
        return id;
    }

    public String getBid() {
        return bid;
    }

    public String getNums() {
        return nums;
    }

    public String getOrder() {
        return order;
    }



}
