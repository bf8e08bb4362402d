/*
 * Holds one comment as string fields, and may nest further comments of the same type through
 * secComments. A thread can therefore form a tree whose depth is limited only by the data put into
 * it. Each instance also carries a boolean isShowAll that starts false.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

public class LifeCommentBean {

    private String uid;

    private String comTime;

    private String headImg;

    private String nickName;

    /**
     * Self-referencing list that is null until set. Code that walks it recursively has to handle
     * null at every level.
     */
    private List<LifeCommentBean> secComments;

    private String id;

    private String content;

    private String cid;

    private String sid;

    private String status;

    /**
     * Its accessors, isShowAll and setShowAll, follow the boolean bean convention. That gives the
     * property name showAll rather than the field's own name.
     */
    private boolean isShowAll;

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setComTime(String comTime) {
        this.comTime = comTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSecComments(List<LifeCommentBean> secComments) {
        this.secComments = secComments;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public String getComTime() {
        return comTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public List<LifeCommentBean> getSecComments() {
        return secComments;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCid() {
        return cid;
    }

    public String getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }
    
}
