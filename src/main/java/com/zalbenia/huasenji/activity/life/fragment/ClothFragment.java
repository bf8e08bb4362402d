/*
 * Life-service list for the 衣 category; this type string is posted to the shop query.
 */
package com.zalbenia.huasenji.activity.life.fragment;

/**
 * 生活服务：衣
 */
public class ClothFragment extends LifeListFragment {

    @Override
    protected String getType() {
        return "衣";
    }
}
