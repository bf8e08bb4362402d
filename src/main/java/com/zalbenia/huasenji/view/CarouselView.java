/*
 * A FrameLayout with only the standard layout constructor, so the carousel's pager and indicator
 * are put into it from a layout or by other code.
 */
package com.zalbenia.huasenji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 图片轮播的外框：里面放轮播的 ViewPager 和它的指示点。
 */
public class CarouselView extends FrameLayout {

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
