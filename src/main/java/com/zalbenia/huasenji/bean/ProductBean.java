/*
 * Holds one product's listing data: prices as doubles, ids and names as strings, a Boolean falge
 * flag, and lists of ColorBean, SizeBean and ImageBean entries. Three constructors fill
 * progressively more of the scalar fields. The lists, degree, rpname and rpprice are set only
 * through setters. toString prints only the seven fields the largest constructor takes.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

public class ProductBean {
    /**
     * Initialised to false at declaration, so the no-argument constructor yields false rather than
     * null. The one- and seven-argument constructors overwrite it with whatever is passed, which
     * may be null. Unboxing a null into boolean throws NullPointerException.
     */
    private Boolean falge = false;
    private String brandid;
    private double discountprice;
    private String id;
    private String imageurl;
    private String name;
    private double originprice;
    private String degree;
    private String rpname;
    /**
     * rpprice is a String while discountprice and originprice are doubles, so comparing it with
     * them needs parsing first.
     */
    private String rpprice;
    private List<ColorBean> allcolor;
    private List<SizeBean> allsize;
    private List<ImageBean> productimg;

    public ProductBean() {
    }

    /**
     * Sets only falge. Every other field keeps its default: null for strings and lists, 0.0 for
     * the two prices.
     */
    public ProductBean(Boolean falge){
        this.falge = falge;
    }

    public ProductBean(Boolean falge, String brandid, double discountprice, String id,
                       String imageurl, String name, double originprice){
        this.falge = falge;
        this.brandid = brandid;
        this.discountprice = discountprice;
        this.id = id;
        this.imageurl = imageurl;
        this.name = name;
        this.originprice = originprice;
    }


    public String getRpname() {
        return rpname;
    }

    public void setRpname(String rpname) {
        this.rpname = rpname;
    }

    public String getRpprice() {
        return rpprice;
    }

    public void setRpprice(String rpprice) {
        this.rpprice = rpprice;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public List<ColorBean> getAllcolor() {
        return allcolor;
    }

    public void setAllcolor(List<ColorBean> allcolor) {
        this.allcolor = allcolor;
    }

    /**
     * These one-line accessors store and return the list reference itself, so the bean and its
     * caller share a single list.
     */
    public List<SizeBean> getAllsize() { return allsize; }

    public void setAllsize(List<SizeBean> allsize) { this.allsize = allsize; }

    public List<ImageBean> getProductimg() {
        return productimg;
    }

    public void setProductimg(List<ImageBean> productimg) {
        this.productimg = productimg;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public double getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(double discountprice) {
        this.discountprice = discountprice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOriginprice() {
        return originprice;
    }

    public void setOriginprice(double originprice) {
        this.originprice = originprice;
    }

    public Boolean getFalge() {
        return falge;
    }

    public void setFalge(Boolean falge) {
        this.falge = falge;
    }

    @Override
    public String toString() {
        return "ProductBean{" +
                "falge=" + falge +
                ", brandid='" + brandid + '\'' +
                ", discountprice=" + discountprice +
                ", id='" + id + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", name='" + name + '\'' +
                ", originprice=" + originprice +
                '}';
    }
}
