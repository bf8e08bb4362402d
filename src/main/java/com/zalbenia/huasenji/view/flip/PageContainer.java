/*
 * Holds one page of the flip calendar as a single content view, and declares the callbacks through
 * which a page's content is supplied.
 */
package com.zalbenia.huasenji.view.flip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 翻页日历中的一页，装着它的内容视图。
 */
public class PageContainer extends FrameLayout {

    public PageContainer(Context context) {
        super(context);
    }

    /** 换上一页的内容（先从原来的父视图取下） */
    public void setContent(View content, FrameLayout.LayoutParams params) {
        // A view can have only one parent, so adding it while still attached elsewhere would
        // throw.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // Clears the previous content so only one view remains.
        removeAllViews();
        addView(content, params);
    }

    /**
     * 一页的内容由它填写。
     */
    public interface IPageContainer {
        /** 初次显示：container 显示第 page 页 */
        void onInit(int page, PageContainer container);

        /** 翻过一页后（isTurnBack 为往回翻），当前是第 currentPage 页，container 改为显示第 needReloadPage 页 */
        void onTurnReload(boolean isTurnBack, int currentPage, int needReloadPage, PageContainer container);

        /** 跳到某页后：container 显示的是第 page 页的下一页 */
        void onSetPage(int page, PageContainer container);
    }
}
