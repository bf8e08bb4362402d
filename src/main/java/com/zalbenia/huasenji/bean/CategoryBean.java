package com.zalbenia.huasenji.bean;

/**
 * A product category: code is the filter sent with the product list, name is shown.
 */
public class CategoryBean {
    private String code;
    private String name;

    public CategoryBean() {
    }

    public CategoryBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
