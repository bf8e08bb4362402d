/*
 * Hands a fixed list of fragments to a view pager, where page i shows the i-th fragment.
 */
package com.zalbenia.huasenji.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, in the order given.
 */
public class MainPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    public MainPageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when its manager does not already hold that
        // page's fragment.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
