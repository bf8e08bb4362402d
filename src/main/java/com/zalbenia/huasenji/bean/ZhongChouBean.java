/*
 * Holds one campaign as five string fields with plain getters and setters, stored unchanged and
 * null until set.
 */
package com.zalbenia.huasenji.bean;

/**
 * A crowdfunding campaign: money raised (zcmoney) of the goal (sales).
 */
public class ZhongChouBean {
    private String pimgurl;
    private String title;
    private String days;
    /**
     * Progress is zcmoney divided by sales, e.g. "3000" of "10000" is 30%. Both must be parsed
     * first, and a sales of 0 must be handled before dividing.
     */
    private String zcmoney;
    private String sales;

    public String getPimgurl() {
        return pimgurl;
    }

    public void setPimgurl(String pimgurl) {
        this.pimgurl = pimgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getZcmoney() {
        return zcmoney;
    }

    public void setZcmoney(String zcmoney) {
        this.zcmoney = zcmoney;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }
}
