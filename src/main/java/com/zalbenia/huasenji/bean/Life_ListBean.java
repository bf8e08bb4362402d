/*
 * Holds one row as five string fields with plain getters and setters, no checks, and all values
 * null until set.
 */
package com.zalbenia.huasenji.bean;

/**
 * 生活服务列表的一行。
 */
public class Life_ListBean {
    private String title;
    private String description;
    private String addr;
    /**
     * distance is text, not a number, so sorting rows by it needs parsing first; compared as
     * strings, "10" sorts before "9".
     */
    private String distance;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
