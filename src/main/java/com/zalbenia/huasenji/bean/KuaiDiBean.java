package com.zalbenia.huasenji.bean;

/**
 * A courier the goods can be sent back with.
 */
public class KuaiDiBean {
    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
