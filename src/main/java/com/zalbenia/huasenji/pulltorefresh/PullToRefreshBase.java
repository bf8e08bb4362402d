/*
 * Wraps one scrolling child and turns a vertical drag that starts at the child's edge into a
 * refresh request. onInterceptTouchEvent tracks each gesture from its down point. Once the finger
 * passes the touch slop in a direction the subclass reports as ready, it takes the gesture over.
 * onTouchEvent then shifts the content by half the finger's travel. On release it snaps back and
 * calls the listener if that half-travel is more than 60 dp. The refreshing flag is set there and
 * cleared only by onRefreshComplete, and it blocks new pulls in between.
 */
package com.zalbenia.huasenji.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view: pulled down at its top it asks to refresh, pulled up at its bottom it asks
 * for more, once the pull passes a threshold. Views written inside it in a layout go into the
 * wrapped view. The owner calls onRefreshComplete when the data has come.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T refreshableView;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels. At density 2 it is 120, so the finger has to travel more than 240 px,
        // because onTouchEvent halves the distance.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Runs inside the base constructor, so the subclass's own fields are not yet assigned when
        // createRefreshableView is called.
        refreshableView = createRefreshableView(context, attrs);
        // Goes through super.addView because this class's own addView sends children into the
        // wrapped view.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Children inflated from a layout arrive here and go into the wrapped view, which must then be
     * a ViewGroup or the cast throws.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // A positive dy is a pull down, so the subclass is asked whether its top is
                // showing; a negative one asks about the bottom.
                if (!refreshing && Math.abs(dy) > touchSlop
                        && (dy > 0 ? isReadyForPullDown() : isReadyForPullUp())) {
                    dragging = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the child, so later events reach
        // onTouchEvent instead.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Half of the finger's travel since the down point; it drives the offset and is also
        // compared with the threshold.
        float pulled = (event.getY() - downY) / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // A negative scroll moves the content the way the finger went: pulled 50 shows
                    // it 50 px lower.
                    scrollTo(0, (int) -pulled);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                scrollTo(0, 0);
                // Without a listener, the release only snaps back and refreshing stays false.
                if (Math.abs(pulled) > threshold && listener != null) {
                    refreshing = true;
                    if (pulled > 0) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                }
                return true;
        }
        return false;
    }
}
