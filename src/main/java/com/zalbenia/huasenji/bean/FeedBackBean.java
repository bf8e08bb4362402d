package com.zalbenia.huasenji.bean;

/**
 * One feedback the user sent; days is the time in seconds.
 */
public class FeedBackBean {
    private int id;
    private String content;
    private long days;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }
}
