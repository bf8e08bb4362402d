/*
 * Gathers the personal centre data in one object: a nested UserinfoBean for the profile, three
 * lists of InterestBean users and one list of DynamicBean posts. Setters keep the reference passed
 * in, so later changes to that list show through the getter. Nothing is created by default, so
 * every field is null until set, and callers must check before iterating.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

/**
 * 个人中心：我的资料，我关注的人、赞过我的人、我的发布和我的粉丝
 */
public class PersonalCenterBean {
    private UserinfoBean userinfo;
    private List<InterestBean> attention;
    /**
     * attention, like and fans share InterestBean, so code written for one of these lists takes
     * the others unchanged; only the field chosen tells them apart.
     */
    private List<InterestBean> like;
    private List<DynamicBean> published;
    private List<InterestBean> fans;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public List<InterestBean> getAttention() {
        return attention;
    }

    public void setAttention(List<InterestBean> attention) {
        this.attention = attention;
    }

    public List<InterestBean> getLike() {
        return like;
    }

    public void setLike(List<InterestBean> like) {
        this.like = like;
    }

    public List<DynamicBean> getPublished() {
        return published;
    }

    public void setPublished(List<DynamicBean> published) {
        this.published = published;
    }

    public List<InterestBean> getFans() {
        return fans;
    }

    public void setFans(List<InterestBean> fans) {
        this.fans = fans;
    }

    /**
     * 我的资料：头像、花笙号、阴历生日、昵称、星座
     */
    public static class UserinfoBean {
        /**
         * UserinfoBean is a static nested class, so it can be created without a PersonalCenterBean
         * instance. All five of its fields, birthday included, are strings stored as given.
         */
        private String whead;
        private String hsjid;
        private String birthday;
        private String nickname;
        private String bstars;

        public String getWhead() {
            return whead;
        }

        public void setWhead(String whead) {
            this.whead = whead;
        }

        public String getHsjid() {
            return hsjid;
        }

        public void setHsjid(String hsjid) {
            this.hsjid = hsjid;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBstars() {
            return bstars;
        }

        public void setBstars(String bstars) {
            this.bstars = bstars;
        }
    }
}
