/*
 * Holds one article as five string fields with plain getters and setters; all are stored without
 * checks and are null until set.
 */
package com.zalbenia.huasenji.bean;

/**
 * 一篇花声文章
 */
public class SoundBean {
    private String title;
    /**
     * cTime is a string, not a number, so any date formatting or ordering needs parsing first. Its
     * accessors are getcTime and setcTime, with a lower-case c.
     */
    private String cTime;
    private String imgUrl;
    private String description;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
