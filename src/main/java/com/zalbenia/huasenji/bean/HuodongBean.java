package com.zalbenia.huasenji.bean;

/**
 * A luck activity; select is 1 for the one the user picked (kept on the client).
 */
public class HuodongBean {
    private int sid;
    private String aname;
    private String img;
    private int select;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
