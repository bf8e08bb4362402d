/*
 * Holds one store record as plain fields with a getter and setter each, storing values unchanged
 * and checking nothing. The coordinates are strings in two pairs, latitude/longitude and
 * gaode_latitude/gaode_longitude. The id and the hours are ints that default to 0 when never set.
 */
package com.zalbenia.huasenji.bean;

/**
 * 一家门店（分朵）：营业时间 start_at 到 end_at 为整点。
 */
public class FenDuoBean {
    private int id;
    private String name;
    private String address;
    private String picture;
    private String city;
    /**
     * Coordinates are strings, so any map or distance step must parse them, and a null or
     * malformed value fails there, not here.
     */
    private String latitude;
    private String longitude;
    private String gaode_latitude;
    private String gaode_longitude;
    /**
     * Hours are plain ints, for example 9 and 21 for a store open from 9:00 to 21:00. Nothing
     * checks that start_at is below end_at or that either lies within 0 to 24.
     */
    private int start_at;
    private int end_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGaode_latitude() {
        return gaode_latitude;
    }

    public void setGaode_latitude(String gaode_latitude) {
        this.gaode_latitude = gaode_latitude;
    }

    public String getGaode_longitude() {
        return gaode_longitude;
    }

    public void setGaode_longitude(String gaode_longitude) {
        this.gaode_longitude = gaode_longitude;
    }

    public int getStart_at() {
        return start_at;
    }

    public void setStart_at(int start_at) {
        this.start_at = start_at;
    }

    public int getEnd_at() {
        return end_at;
    }

    public void setEnd_at(int end_at) {
        this.end_at = end_at;
    }
}
