/*
 * Holds one entry's data as independent mutable fields: mostly strings, three int counters and a
 * list of image URL strings. Each field is exposed only through a setter and getter pair, with no
 * checks or derived values. Two coordinate pairs sit side by side, longitude and latitude next to
 * gaode_longitude and gaode_latitude. Nothing in the class converts between them or keeps them
 * consistent.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

/**
 * 生活服务模块中 需要的信息
 */

public class LifeBean {

    private String type;
    private String id;
    private String description;
    private String brand;
    private String telephone;
    private String name;
    private String addrDetail;
    private String address;
    private List<String> imgsUrl;
    /**
     * The coordinates and distance are stored as strings, so any arithmetic on them needs parsing
     * first. An empty or non-numeric value only shows up as an error at that parse.
     */
    private String longitude;
    private String latitude;
    private String distance;
    /**
     * comNum, likeNum and iLike are primitive ints that default to 0 when never set. An absent
     * count therefore cannot be told apart from a real zero.
     */
    private int comNum;
    private String content;
    private int likeNum;
    /**
     * The accessors for this field are named setILike and getILike. java.beans introspection
     * derives the property name ILike from them, not iLike.
     */
    private int iLike;
    private String gaode_latitude;
    private String gaode_longitude;

    public String getGaode_longitude() {
        return gaode_longitude;
    }

    public void setGaode_longitude(String gaode_longitude) {
        this.gaode_longitude = gaode_longitude;
    }

    public String getGaode_latitude() {
        return gaode_latitude;
    }

    public void setGaode_latitude(String gaode_latitude) {
        this.gaode_latitude = gaode_latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setILike(int iLike) {
        this.iLike = iLike;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Stores the caller's list reference directly, and getImgsUrl returns that same reference.
     * Later edits to the list through either side show up in this bean.
     */
    public void setImgsUrl(List<String> imgsUrl) {
        this.imgsUrl = imgsUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setComNum(int comNum) {
        this.comNum = comNum;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDescription() {
        return description;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getILike() {
        return iLike;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public List<String> getImgsUrl() {
        return imgsUrl;
    }

    public String getName() {
        return name;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getId() {
        return id;
    }

    public int getComNum() {
        return comNum;
    }

    public String getBrand() {
        return brand;
    }

    public String getLongitude() {
        return longitude;
    }
}
