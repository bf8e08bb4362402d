package com.zalbenia.huasenji.bean;

/**
 * A country of the address picker; id 1 is the mainland (中国大陆).
 */
public class CountryBean {
    private int id;
    private String nation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }
}
