/*
 * Keeps the parent's list and text binding and changes only the row layout, for the vertical
 * reading view.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.zalbenia.huasenji.R;

import java.util.List;

/**
 * 竖排经文：一段一列，第一列是经名
 */
public class CibeiReadAdapter extends CibeiGeciAdapter {

    public CibeiReadAdapter(Context context, List<String> list, HorizontalScrollView scrollView) {
        super(context, list);
    }

    @Override
    protected int layout() {
        return R.layout.adapter_cibei_read;
    }
}
