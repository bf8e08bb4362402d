/*
 * Holds one post as it is listed, with the poster in a nested UserinfoBean and the rest as flat
 * fields. PublishAdapter shows its first img entry, or videoimg when img is null or empty,
 * together with des.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

/**
 * 一条动态：发布者、内容、时间、视频、图片、赞数、评论数和标签（以_分隔）
 */
public class DynamicBean {
    private int id;
    private UserinfoBean userinfo;
    private String des;
    /**
     * A String, so it is shown as given rather than computed from a date.
     */
    private String days;
    private String videourl;
    private String videoimg;
    /**
     * likecount and conum are primitives and read 0 when never set.
     */
    private int likecount;
    private int conum;
    /**
     * May be null or empty, so readers must check both before taking entry 0.
     */
    private List<String> img;
    /**
     * All tags sit in one string, and splitting on _ is up to the reader; for example, "a_b" gives
     * a and b.
     */
    private String biaoqian;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideoimg() {
        return videoimg;
    }

    public void setVideoimg(String videoimg) {
        this.videoimg = videoimg;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getConum() {
        return conum;
    }

    public void setConum(int conum) {
        this.conum = conum;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getBiaoqian() {
        return biaoqian;
    }

    public void setBiaoqian(String biaoqian) {
        this.biaoqian = biaoqian;
    }

    /**
     * 发布者
     */
    public static class UserinfoBean {
        /**
         * Only head and nickname are kept for the poster. UserinfoBean is static, so it can be
         * created without an enclosing DynamicBean.
         */
        private String head;
        private String nickname;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
