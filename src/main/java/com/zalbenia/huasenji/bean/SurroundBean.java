/*
 * Holds seven string fields (head, days, uid, nickname, expire, longitude and latitude), each with
 * a plain setter and getter and no other logic. All of them start null because only the default
 * constructor exists.
 */
package com.zalbenia.huasenji.bean;

public class SurroundBean {

    private String head;

    /**
     * days, expire and the two coordinates are strings, so any date or numeric arithmetic on them
     * needs parsing. A malformed value fails only at that point.
     */
    private String days;

    private String uid;

    private String nickname;

    private String expire;

    private String longitude;

    private String latitude;

    public void setHead(String head) {
        this.head = head;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getHead() {
        return head;
    }

    public String getUid() {
        return uid;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getExpire() {
        return expire;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDays() {
        return days;
    }

    public String getLongitude() {
        return longitude;
    }
}
