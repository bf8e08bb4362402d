/*
 * Carries one related user's profile as String fields with getters and setters. Every field,
 * birthday included, is text, so any date handling or formatting is left to the code that shows
 * it. Any field may be null when it was not filled.
 */
package com.zalbenia.huasenji.bean;

/**
 * A brother: the user who brought me in (big brother) or one I brought in.
 */
public class BrotherBean {
    private String wxheadimgurl;
    private String name;
    private String hsjid;
    private String nickname;
    private String detail;
    /**
     * Kept as free text rather than a date type, so its format is whatever the source sent.
     */
    private String birthday;
    private String address;

    public String getWxheadimgurl() {
        return wxheadimgurl;
    }

    public void setWxheadimgurl(String wxheadimgurl) {
        this.wxheadimgurl = wxheadimgurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHsjid() {
        return hsjid;
    }

    public void setHsjid(String hsjid) {
        this.hsjid = hsjid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
