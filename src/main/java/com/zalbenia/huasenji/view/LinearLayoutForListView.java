/*
 * Shows every adapter item as a child of this LinearLayout, building fresh views on each bind with
 * no scrolling or recycling.
 */
package com.zalbenia.huasenji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用 LinearLayout 摆出 adapter 的每一项（不滚动、不回收），可放在 ScrollView 里
 */
public class LinearLayoutForListView extends LinearLayout {
    private BaseAdapter adapter;

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 每一项都插到 index 处：index 为 0 时后面的项排在前面，竖排经文因此从右往左读
     */
    public void bindLinearLayout(int index) {
        removeAllViews();
        // setAdapter must come first; an index of -1 appends, keeping adapter order.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this), index);
        }
    }
}
