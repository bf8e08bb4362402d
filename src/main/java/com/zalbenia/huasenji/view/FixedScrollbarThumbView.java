/*
 * A ListView whose scrollbar never fades out, because fading is turned off as soon as it is built.
 */
package com.zalbenia.huasenji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 滚动条一直显示的 ListView
 */
public class FixedScrollbarThumbView extends ListView {
    public FixedScrollbarThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollbarFadingEnabled(false);
    }
}
