/*
 * Holds one payment setup as eleven fields: money and decimals as doubles, currency and zhifu as
 * strings, and seven ints. It is filled by the eleven-argument constructor, or by setters after
 * the no-argument constructor. toString prints all eleven fields in declaration order.
 */
package com.zalbenia.huasenji.bean;

public class PaypalBean {
    private String currency;
    private double decimals;
    /**
     * exrate, freight and poundage are ints, so a fractional value cannot be held. For example,
     * 6.5 cast to int becomes 6.
     */
    private int exrate;
    private int freight;
    private int keys;
    /**
     * money and decimals are doubles, so values such as 0.1 are held only approximately and
     * repeated sums can drift. For example, 0.1 + 0.2 yields 0.30000000000000004.
     */
    private double money;
    private int paypal_state;
    private int point;
    private int poundage;
    private int state;
    private String zhifu;

    /**
     * Takes every field in declaration order. Seven of the arguments are ints, so passing two of
     * them in swapped positions still compiles and stores each in the other's field.
     */
    public PaypalBean(String currency, double decimals, int exrate, int freight, int keys,
                      double money, int paypal_state, int point, int poundage, int state, String zhifu) {
        this.currency = currency;
        this.decimals = decimals;
        this.exrate = exrate;
        this.freight = freight;
        this.keys = keys;
        this.money = money;
        this.paypal_state = paypal_state;
        this.point = point;
        this.poundage = poundage;
        this.state = state;
        this.zhifu = zhifu;
    }

    /**
     * Leaves currency and zhifu null and every number at 0 or 0.0 until the setters run.
     */
    public PaypalBean(){}

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getDecimals() {
        return decimals;
    }

    public void setDecimals(double decimals) {
        this.decimals = decimals;
    }

    public int getExrate() {
        return exrate;
    }

    public void setExrate(int exrate) {
        this.exrate = exrate;
    }

    public int getFreight() {
        return freight;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public int getKeys() {
        return keys;
    }

    public void setKeys(int keys) {
        this.keys = keys;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getPaypal_state() {
        return paypal_state;
    }

    public void setPaypal_state(int paypal_state) {
        this.paypal_state = paypal_state;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPoundage() {
        return poundage;
    }

    public void setPoundage(int poundage) {
        this.poundage = poundage;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getZhifu() {
        return zhifu;
    }

    public void setZhifu(String zhifu) {
        this.zhifu = zhifu;
    }

    @Override
    public String toString() {
        return "PaypalBean{" +
                "currency='" + currency + '\'' +
                ", decimals=" + decimals +
                ", exrate=" + exrate +
                ", freight=" + freight +
                ", keys=" + keys +
                ", money=" + money +
                ", paypal_state=" + paypal_state +
                ", point=" + point +
                ", poundage=" + poundage +
                ", state=" + state +
                ", zhifu='" + zhifu + '\'' +
                '}';
    }
}
