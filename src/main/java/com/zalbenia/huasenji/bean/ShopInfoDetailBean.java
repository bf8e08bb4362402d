/*
 * Holds one picture record as an int id, which defaults to 0, and two strings, imgurl and title,
 * with plain getters and setters and no checks.
 */
package com.zalbenia.huasenji.bean;

/**
 * 门店的一张实景图片及其说明。
 */
public class ShopInfoDetailBean {
    private int id;
    private String imgurl;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
