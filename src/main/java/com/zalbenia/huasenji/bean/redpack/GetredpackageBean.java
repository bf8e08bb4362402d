/*
 * Holds one red packet as an int id, a string bmoney, a long deadline and a string state, with
 * getters and setters that store values unchanged.
 */
package com.zalbenia.huasenji.bean.redpack;

/**
 * A red packet of the user; deadline in milliseconds; state 1 unused, 2 used, 3 expired.
 */
public class GetredpackageBean {
    private int id;
    private String bmoney;
    private long deadline;
    /**
     * state is a string, so it matches "1" only through equals, not ==, and it is null until set.
     */
    private String state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBmoney() {
        return bmoney;
    }

    public void setBmoney(String bmoney) {
        this.bmoney = bmoney;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
