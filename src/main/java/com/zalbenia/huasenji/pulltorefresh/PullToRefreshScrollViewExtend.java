package com.zalbenia.huasenji.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled to refresh at its top and to load more at its bottom.
 */
public class PullToRefreshScrollViewExtend extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return refreshableView.getChildCount() == 0 || refreshableView.getScrollY() + refreshableView.getHeight()
                >= refreshableView.getChildAt(0).getHeight();
    }
}
