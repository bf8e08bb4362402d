/*
 * Holds one saved address as plain fields with getters and setters and no logic. Implementing
 * Serializable lets the whole bean travel in an Intent extra or a Bundle. This works because every
 * field is a String or a boolean.
 */
package com.zalbenia.huasenji.bean;

import java.io.Serializable;

/**
 * A saved delivery address; countrycode "1" is the mainland, with province/city/county names and codes.
 */
public class AddressBean implements Serializable {
    private String id;
    private String name;
    private String phone;
    /**
     * Held as a String, so the mainland check compares text such as "1", not a number.
     */
    private String countrycode;
    private String countryname;
    private String province;
    private String city;
    private String county;
    /**
     * Each code sits beside its matching name field, such as province with provinceid. Nothing in
     * the bean ties the two together, so whoever sets one also sets the other.
     */
    private String provinceid;
    private String cityid;
    private String countyid;
    private String detail;
    /**
     * A primitive, so an address built without setting it reads false and is not the default one.
     */
    private boolean is_default;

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

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCountyid() {
        return countyid;
    }

    public void setCountyid(String countyid) {
        this.countyid = countyid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean getIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }
}
