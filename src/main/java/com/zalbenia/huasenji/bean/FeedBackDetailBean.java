package com.zalbenia.huasenji.bean;

/**
 * One message of a feedback thread: the user's own text or a reply, by sender name; days in seconds.
 */
public class FeedBackDetailBean {
    private String name;
    private String content;
    private long days;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
