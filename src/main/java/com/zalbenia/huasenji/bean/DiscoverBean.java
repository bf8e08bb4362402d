/*
 * A plain holder of a topic's four fields; TitleAdapter reads only title. id is an int, so an
 * entry whose id was never set reads 0.
 */
package com.zalbenia.huasenji.bean;

/**
 * 一个主题：标题、介绍和图片
 */
public class DiscoverBean {
    private int id;
    private String title;
    private String des;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
