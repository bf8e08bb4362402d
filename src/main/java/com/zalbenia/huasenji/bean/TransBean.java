/*
 * Holds one tracking step as plain fields with getters and setters. id, days and time default to
 * 0, and code and content to null.
 */
package com.zalbenia.huasenji.bean;

/**
 * One tracking step of a shipment (waybill code, text, time in seconds).
 */
public class TransBean {
    private int id;
    private String code;
    private String content;
    /**
     * A value in seconds must be multiplied by 1000 before use with millisecond APIs such as
     * java.util.Date; for example, 60 becomes 60000.
     */
    private long days;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
