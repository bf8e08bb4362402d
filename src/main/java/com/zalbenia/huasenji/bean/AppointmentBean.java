package com.zalbenia.huasenji.bean;

import java.util.Date;

/**
 * One appointment at a store. rtime holds the server's seconds (fastjson reads the number as
 * milliseconds, so getTime() gives seconds back). state picks the row's actions: 1 booked,
 * 4 cancelled, 5 visited and not yet rated, 6 rated.
 */
public class AppointmentBean {
    private String id;
    private String name;
    private String phone;
    private String nums;
    private String shopname;
    private String address;
    private String img;
    private Date rtime;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Date getRtime() {
        return rtime;
    }

    public void setRtime(Date rtime) {
        this.rtime = rtime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
