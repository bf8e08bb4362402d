package com.zalbenia.huasenji.util;

import android.content.Context;
import android.util.AttributeSet;

import com.zalbenia.huasenji.view.MyListView;

/**
 * The same full-height list as view.MyListView, under the name some layouts use.
 */
public class MyListview extends MyListView {
    public MyListview(Context context) {
        super(context);
    }

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
