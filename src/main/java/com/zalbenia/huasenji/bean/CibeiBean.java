/*
 * Holds a name, a url and an optional lrc string.
 */
package com.zalbenia.huasenji.bean;

public class CibeiBean {
    private String name;
    private String url;
    private String lrc;

    /**
     * Leaves lrc null; use the three-argument constructor or setLrc to fill it.
     */
    public CibeiBean(String name,  String url) {
        this.name = name;
        this.url = url;
    }

    public CibeiBean(String name, String url,String lrc) {
        this.name = name;
        this.url = url;
        this.lrc = lrc;
    }

    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public CibeiBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints only name and url and leaves lrc out, so name "a" with url "b" gives
     * "CibeiBean{name='a', url='b'}".
     */
    @Override
    public String toString() {
        return "CibeiBean{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
