/*
 * Draws a rounded track with a square knob as wide as the view is tall and moves the knob with the
 * finger. A drag starts only on or left of the knob, follows the finger within the track, and on
 * release either stays unlocked at the right end or springs back; the listener hears the outcome
 * of each finished drag. Once unlocked, touches are ignored until reset().
 */
package com.zalbenia.huasenji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A slider: dragging the knob from the left end to the right end unlocks (the listener hears
 * true); letting go before the end slides it back (false). reset() puts it back at the left.
 */
public class SlideUnlockBigView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ScrollView scrollView;
    private OnUnLockListener listener;
    /**
     * Left edge of the knob in pixels, from 0 to width minus knob width.
     */
    private float knobX;
    /**
     * Where the finger was within the knob, so the knob does not jump to the finger.
     */
    private float downX;
    private boolean sliding;
    private boolean unLocked;

    public SlideUnlockBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnUnLockListener(OnUnLockListener listener) {
        this.listener = listener;
    }

    public void reset() {
        knobX = 0;
        unLocked = false;
        invalidate();
    }

    private float knobWidth() {
        return getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (unLocked) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false here for a touch right of the knob means the rest of that
                // gesture is not delivered.
                sliding = event.getX() <= knobX + knobWidth();
                downX = event.getX() - knobX;
                if (sliding && scrollView != null) {
                    // The page must not scroll while the knob is dragged.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return sliding;
            case MotionEvent.ACTION_MOVE:
                if (sliding) {
                    // Clamped so the knob never leaves the track.
                    knobX = Math.max(0, Math.min(event.getX() - downX, getWidth() - knobWidth()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // Unlocks only at the far end: in a 600 by 100 view the knob must reach x 500.
                    unLocked = knobX >= getWidth() - knobWidth();
                    if (!unLocked) {
                        knobX = 0;
                        invalidate();
                    }
                    if (listener != null) {
                        listener.setUnLocked(unLocked);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        paint.setColor(0xFFE0E0E0);
        rect.set(0, 0, getWidth(), getHeight());
        // A corner radius of half the height rounds both ends of track and knob.
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFC8102E);
        rect.set(knobX, 0, knobX + knobWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, paint);
    }

    public interface OnUnLockListener {
        void setUnLocked(boolean unLock);
    }
}
