/*
 * Holds one favourite entry as plain fields with a getter and a setter each. Setters store the
 * given value as is, with no checks, and getters return it. Every field starts as null, and falge
 * as false, until set.
 */
package com.zalbenia.huasenji.bean;

/**
 * A favourite product: id is the product's id; falge marks it selected in edit mode.
 */
public class FavouriteBean {
    private String id;
    private String name;
    private String imageurl;
    /**
     * Both prices are kept as strings, so any sum or comparison needs the caller to parse them and
     * to handle a null or non-numeric value.
     */
    private String discountprice;
    private String originprice;
    private String degree;
    private boolean falge;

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

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getOriginprice() {
        return originprice;
    }

    public void setOriginprice(String originprice) {
        this.originprice = originprice;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public boolean getFalge() {
        return falge;
    }

    public void setFalge(boolean falge) {
        this.falge = falge;
    }
}
