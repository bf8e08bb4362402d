package com.zalbenia.huasenji.bean;

/**
 * A size of a product. is0Stock marks a size without stock; it starts false.
 */
public class SizeBean {
    private String id;
    private String name;
    private boolean is0Stock;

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

    public boolean is0Stock() {
        return is0Stock;
    }

    public void set0Stock(boolean is0Stock) {
        this.is0Stock = is0Stock;
    }
}
