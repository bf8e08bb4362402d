/*
 * Styles a TextView as a centred tag with fixed text and background colours.
 */
package com.zalbenia.huasenji.view.tagview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 一个标签的视图
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#a47652"));
        setBackgroundColor(Color.parseColor("#f3e9dc"));
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        // Sides get twice the padding: 6 dp above and below, 12 dp left and right.
        setPadding(padding * 2, padding, padding * 2, padding);
    }
}
