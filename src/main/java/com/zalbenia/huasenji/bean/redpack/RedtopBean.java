/*
 * Holds one ranking row as four strings, uid, nickname, headimg and money, with getters and
 * setters that store values unchanged, with no checks.
 */
package com.zalbenia.huasenji.bean.redpack;

/**
 * A row of a ranking: the user and the amount ranked by.
 */
public class RedtopBean {
    private String uid;
    private String nickname;
    private String headimg;
    /**
     * money is text, so sorting rows by it needs parsing; compared as strings, "100" comes before
     * "99".
     */
    private String money;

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

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
