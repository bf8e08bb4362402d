/*
 * Life-service list for the 食 category; this type string is posted to the shop query.
 */
package com.zalbenia.huasenji.activity.life.fragment;

/**
 * 生活服务：食
 */
public class FoodFragment extends LifeListFragment {

    @Override
    protected String getType() {
        return "食";
    }
}
