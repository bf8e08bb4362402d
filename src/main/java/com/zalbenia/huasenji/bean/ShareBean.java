/*
 * Carries four strings, title, des, url and img, with getters and setters that store the values
 * unchanged. All are null until set, and nothing checks url or img.
 */
package com.zalbenia.huasenji.bean;

/**
 * What a share sends: title, description, link and picture.
 */
public class ShareBean {
    private String title;
    private String des;
    private String url;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
