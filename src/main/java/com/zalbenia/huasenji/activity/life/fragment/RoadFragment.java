/*
 * Life-service list for the 行 category; this type string is posted to the shop query.
 */
package com.zalbenia.huasenji.activity.life.fragment;

/**
 * 生活服务：行
 */
public class RoadFragment extends LifeListFragment {

    @Override
    protected String getType() {
        return "行";
    }
}
