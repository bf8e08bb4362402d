package com.zalbenia.huasenji.bean;

/**
 * A province, city or district of the address picker: its name and its code.
 */
public class PovinceBean {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
