/*
 * Holds five string fields (count, days, type, content and order), each set and read through plain
 * accessors. All of them are null until set.
 */
package com.zalbenia.huasenji.bean;

public class TokenBean {

    /**
     * Stored as a String, so any numeric use of count needs parsing by the caller.
     */
    private String count;
    private String days;
    private String type;
    private String content;
    private String order;

    public void setCount(String count) {
        this.count = count;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCount() {
        return count;
    }

    public String getDays() {
        return days;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getOrder() {
        return order;
    }

}
