/*
 * Life-service list for the 住 category; this type string is posted to the shop query.
 */
package com.zalbenia.huasenji.activity.life.fragment;

/**
 * 生活服务：住
 */
public class LiveFragment extends LifeListFragment {

    @Override
    protected String getType() {
        return "住";
    }
}
