package com.zalbenia.huasenji.bean;

/**
 * An advertisement of the shop: its picture and the product it opens.
 */
public class AdvertisementBean {
    private String img;
    private String pid;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
