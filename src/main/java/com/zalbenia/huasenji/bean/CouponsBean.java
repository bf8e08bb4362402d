/*
 * Holds one coupon: an availability flag, two double amounts, a Date deadline and an int id.
 */
package com.zalbenia.huasenji.bean;

import java.util.Date;

public class CouponsBean {
    private boolean available;
    private double bmoney;
    private Date deadline;
    private double tmoney;
    /**
     * Not set by the four-argument constructor and not printed by toString; it stays 0 until
     * setId.
     */
    private int id;

    public boolean isAvailable() {
        return available;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public double getBmoney() {
        return bmoney;
    }

    public void setBmoney(double bmoney) {
        this.bmoney = bmoney;
    }

    public Date getDeadline() {
        return deadline;
    }

    /**
     * Stores the caller's Date object itself; Date is mutable, so changing it afterwards changes
     * this coupon's deadline.
     */
    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public double getTmoney() {
        return tmoney;
    }

    public void setTmoney(double tmoney) {
        this.tmoney = tmoney;
    }

    public CouponsBean(boolean available, double bmoney, Date deadline, double tmoney) {
        this.available = available;
        this.bmoney = bmoney;
        this.deadline = deadline;
        this.tmoney = tmoney;
    }

    public CouponsBean() {
    }

    /**
     * The deadline prints through Date.toString in the default time zone, and a null deadline
     * prints as "null".
     */
    @Override
    public String toString() {
        return "CouponsBean{" +
                "available=" + available +
                ", bmoney=" + bmoney +
                ", deadline=" + deadline +
                ", tmoney=" + tmoney +
                '}';
    }
}
