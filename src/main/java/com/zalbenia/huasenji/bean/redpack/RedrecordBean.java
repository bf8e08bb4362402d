package com.zalbenia.huasenji.bean.redpack;

/**
 * A red packet the user sent; deadline in milliseconds; state 1 unused, 2 used, 3 expired.
 */
public class RedrecordBean {
    private String usemoney;
    private long deadline;
    private String state;

    public String getUsemoney() {
        return usemoney;
    }

    public void setUsemoney(String usemoney) {
        this.usemoney = usemoney;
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
