/*
 * Holds the user's profile and account summary as plain fields with a getter and setter each,
 * storing values unchanged and checking nothing. Most fields are strings, including the counts
 * friendsnum and goldnum, while balance is a boxed Double.
 */
package com.zalbenia.huasenji.bean;

/**
 * The signed-in user's profile and summary, as the "my" page loads it.
 */
public class UserBean {
    private String hsjid;
    private String cndiscount;
    private String token;
    /**
     * balance is a boxed Double, so it stays null until set. Unboxing it before then, as in double
     * b = getBalance(), throws NullPointerException.
     */
    private Double balance;
    private String mtitle;
    /**
     * friendsnum and goldnum are strings, so arithmetic on them needs Integer.parseInt or similar,
     * which throws NumberFormatException on null or non-numeric text.
     */
    private String friendsnum;
    private String goldnum;
    private String headimg;
    private String nickname;
    private String consume;

    public String getHsjid() {
        return hsjid;
    }

    public void setHsjid(String hsjid) {
        this.hsjid = hsjid;
    }

    public String getCndiscount() {
        return cndiscount;
    }

    public void setCndiscount(String cndiscount) {
        this.cndiscount = cndiscount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getMtitle() {
        return mtitle;
    }

    public void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }

    public String getFriendsnum() {
        return friendsnum;
    }

    public void setFriendsnum(String friendsnum) {
        this.friendsnum = friendsnum;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }
}
