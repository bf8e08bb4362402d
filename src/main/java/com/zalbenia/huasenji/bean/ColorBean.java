/*
 * Holds one colour option: an int id, a name, an image string, a stock count kept as a String, and
 * a selection flag toggled apart from the other data.
 */
package com.zalbenia.huasenji.bean;

public class ColorBean {
    private int cid;
    private String cnname;
    private String showimg;
    /**
     * Kept as text, so any arithmetic on the stock needs parsing by the caller.
     */
    private String stock_nums;
    private boolean isSelect;

    public ColorBean() {
    }

    /**
     * isSelect is not a parameter, so it starts false.
     */
    public ColorBean(int cid, String cnname, String showimg, String stock_nums) {
        this.cid = cid;
        this.cnname = cnname;
        this.showimg = showimg;
        this.stock_nums = stock_nums;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public String getStock_nums() {
        return stock_nums;
    }

    /**
     * Leaves isSelect out, so two beans that differ only in selection print the same.
     */
    @Override
    public String toString() {
        return "ColorBean{" +
                "cid=" + cid +
                ", cnname='" + cnname + '\'' +
                ", showimg='" + showimg + '\'' +
                ", stock_nums='" + stock_nums + '\'' +
                '}';
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter is named setSelect for the isSelect field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStock_nums(String stock_nums) {
        this.stock_nums = stock_nums;
    }
}
