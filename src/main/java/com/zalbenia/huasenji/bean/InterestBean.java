/*
 * Holds one user entry as three string fields, uid, nickname and head, each with a getter and a
 * setter that store the value unchanged; all start as null.
 */
package com.zalbenia.huasenji.bean;

/**
 * 一个用户（我关注的人、粉丝、赞过我的人）
 */
public class InterestBean {
    private String uid;
    private String nickname;
    private String head;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
