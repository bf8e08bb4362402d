/*
 * Holds the detail of one post: its comment list as nested CContentBean entries, the tag string,
 * the like and comment counts, and the like marker. The counts are separate fields, so conum is
 * not derived from the size of cContent, and the two may differ.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

/**
 * 一条动态的详情：评论、标签、赞数、评论数，like 为 "1" 表示我已赞过
 */
public class DynamicDetailBean {
    private int id;
    private List<CContentBean> cContent;
    private String biaoqian;
    private int likecount;
    private int conum;
    /**
     * A String rather than a boolean, so callers compare text and must allow for null.
     */
    private String like;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<CContentBean> getCContent() {
        return cContent;
    }

    public void setCContent(List<CContentBean> cContent) {
        this.cContent = cContent;
    }

    public String getBiaoqian() {
        return biaoqian;
    }

    public void setBiaoqian(String biaoqian) {
        this.biaoqian = biaoqian;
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

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    /**
     * 一条评论
     */
    public static class CContentBean {
        /**
         * CContentBean is static, so entries are created without an outer DynamicDetailBean. days
         * is text as sent, not a date.
         */
        private String head;
        private String nickname;
        private String comments;
        private String days;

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

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }
    }
}
