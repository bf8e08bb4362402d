/*
 * Keeps three stacked page containers, for the pages before, at and after the current one, with
 * only the current one visible, and lets the IPageContainer callbacks fill them. initBookView must
 * run first, since setBookToPage and swipes use the stored callbacks. A swipe longer than the
 * threshold moves one page within 0 to pageCount minus 1, reloads all three containers and slides
 * the current one in.
 */
package com.zalbenia.huasenji.view.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 翻页日历：三页叠放（上一页、当前页、下一页），当前页在最上面；左右滑动翻一页。
 */
public class MagicBookView extends FrameLayout {
    /** 手指横向移动超过此距离（像素）才翻页 */
    private static final int TURN_DISTANCE = 50;
    /**
     * Index 0 is the page before, 1 the current page, 2 the page after.
     */
    private final PageContainer[] containers = new PageContainer[3];
    private final PageContainer.IPageContainer[] pages = new PageContainer.IPageContainer[3];
    private int pageCount;
    private int currentPage;
    private float downX;

    public MagicBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initBookView(int pageCount, int currentPage, PageContainer.IPageContainer pre,
                             PageContainer.IPageContainer cur, PageContainer.IPageContainer next) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        pages[0] = pre;
        pages[1] = cur;
        pages[2] = next;
        removeAllViews();
        // 当前页最后加入，盖在另两页上面
        for (int i : new int[]{0, 2, 1}) {
            containers[i] = new PageContainer(getContext());
            containers[i].setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
            addView(containers[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Container i shows page currentPage - 1 + i, so current page 4 loads 3, 4 and 5.
            pages[i].onInit(currentPage - 1 + i, containers[i]);
        }
    }

    public void setBookToPage(int page) {
        currentPage = page;
        for (int i = 0; i < 3; i++) {
            // Passes page - 2 + i, which by the interface's rule means the containers show page -
            // 1, page and page + 1.
            pages[i].onSetPage(page - 2 + i, containers[i]);
        }
    }

    private void turn(boolean isTurnBack) {
        int page = currentPage + (isTurnBack ? -1 : 1);
        if (page < 0 || page >= pageCount) {
            return;
        }
        currentPage = page;
        // 当前页最后重载，它决定标题的年月
        for (int i : new int[]{0, 2, 1}) {
            pages[i].onTurnReload(isTurnBack, page, page - 1 + i, containers[i]);
        }
        // Slides in from one width left on a turn back, or one width right on a turn forward, to
        // rest.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, isTurnBack ? -1 : 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        containers[1].startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > TURN_DISTANCE) {
                    // 向左滑看下一天，向右滑看前一天
                    turn(dx > 0);
                }
                break;
        }
        // Consuming the down event is what brings the matching up event here.
        return true;
    }
}
