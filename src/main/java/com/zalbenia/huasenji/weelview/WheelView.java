/*
 * Draws five rows of adapter items around currentItem, the middle one in black with the label
 * appended and the others in gray, each row a fifth of the view's height. While a finger moves,
 * the drawn rows shift by the drag distance rounded to whole rows, but currentItem stays the same.
 * On release or cancel, that distance in rows is subtracted from currentItem through
 * setCurrentItem, which wraps the index in cyclic mode and clamps it otherwise. Scroll listeners
 * hear started on each down and finished after the new item is set.
 */
package com.zalbenia.huasenji.weelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items turned by dragging up or down: the middle row is the current item, with its label after it.
 */
public class WheelView extends View {
    /**
     * onDraw uses integer division by 2 to draw rows -2 to 2 around the middle one.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private String label = "";
    private boolean cyclic;
    private int currentItem;
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Y of the last ACTION_DOWN; every later offset is measured from it.
     */
    private float downY;
    /**
     * Finger distance from downY while moving; it is reset to 0 on down, up and cancel, so a still
     * wheel draws unshifted.
     */
    private float dragOffset;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        // Does not redraw or re-wrap the current index; only later setCurrentItem calls and draws
        // use the new mode.
        this.cyclic = cyclic;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored and currentItem keeps its value; this
        // also keeps the modulo below from dividing by zero.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (cyclic) {
            // Java's % keeps the dividend's sign, hence the second modulo: with count 60 and index
            // -1, -1 % 60 = -1, +60 = 59, 59 % 60 = 59, so one row back from 0 is the last item.
            index = ((index % count) + count) % count;
        } else {
            // Out-of-range indexes are pinned to the ends: -1 becomes 0, and count+3 becomes
            // count-1.
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        invalidate();
    }

    private int itemHeight() {
        // Before layout getHeight() is 0, so 200 px is assumed, giving 40-px rows; without this
        // the row-based divisions in onDraw and onTouchEvent would divide by zero.
        int height = getHeight() > 0 ? getHeight() : 200;
        return height / VISIBLE_ITEMS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of 40 dp; resolveSize lets an exact or at-most parent height win. At
        // density 2 that is 80-px rows and 400 px.
        int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int h = itemHeight();
        paint.setTextSize(h * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Drag in whole rows: dragOffset 130 with h 80 gives 1.625, rounded to 2; dragging down
        // shows earlier items.
        int shift = Math.round(dragOffset / h);
        for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
            // Outside cyclic mode the index is passed unwrapped, even below 0 or past the end; a
            // row whose getItem result is null is skipped.
            int index = currentItem - shift + row;
            if (cyclic && adapter.getItemsCount() > 0) {
                index = ((index % adapter.getItemsCount()) + adapter.getItemsCount()) % adapter.getItemsCount();
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            // Row centres are h apart around the vertical middle; the extra 0.18h lowers the
            // baseline so text of size 0.5h sits near its row's centre.
            float y = getHeight() / 2f + row * h + h * 0.18f;
            canvas.drawText(row == 0 ? text + label : text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Uses the release position rather than dragOffset, so the last movement counts
                // even with no ACTION_MOVE before it. With h 80, moving up 90 px gives -1.125,
                // rounded to -1, so currentItem grows by one.
                int shift = Math.round((event.getY() - downY) / itemHeight());
                dragOffset = 0;
                setCurrentItem(currentItem - shift);
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
                break;
        }
        // Every event is consumed, even unhandled actions, so the view keeps receiving the rest of
        // the gesture.
        return true;
    }
}
