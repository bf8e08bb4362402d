/*
 * Pairs a long day value with a list of Integer hours, and offers both constructors plus getters
 * and setters. toString prints both, so day 5 with hours 9 and 10 gives "AppointTimeBean{day=5,
 * hourlist=[9, 10]}". The list is stored by reference, not copied.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

public class AppointTimeBean {
    private long day;
    private List<Integer> hourlist;

    public AppointTimeBean(long day, List<Integer> hourlist) {
        this.day = day;
        this.hourlist = hourlist;
    }

    @Override
    public String toString() {
        return "AppointTimeBean{" +
                "day=" + day +
                ", hourlist=" + hourlist +
                '}';
    }

    public AppointTimeBean() {
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public List<Integer> getHourlist() {
        return hourlist;
    }

    public void setHourlist(List<Integer> hourlist) {
        this.hourlist = hourlist;
    }
}
