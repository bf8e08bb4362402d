/*
 * Holds yi and ji each as a single string; splitting them into items on spaces is left to whoever
 * reads the bean.
 */
package com.zalbenia.huasenji.bean;

/**
 * 一个时辰的宜与忌，各项以空格分开。
 */
public class CalendarYGBean {
    private String yi;
    private String ji;

    public String getYi() {
        return yi;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }
}
