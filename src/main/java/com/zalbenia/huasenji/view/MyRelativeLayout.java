/*
 * A RelativeLayout that takes every touch sequence itself and watches for a downward swipe. When a
 * release lands more than 30 px below the press point, it creates a NinePatchPopWindow anchored to
 * this layout, and getPop() then returns it. Each qualifying swipe creates a new instance and
 * replaces the reference to the earlier one.
 */
package com.zalbenia.huasenji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    private float beginY;
    private float moveY;
    private float endY;
    private NinePatchPopWindow pop;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Returns null until the first qualifying swipe, and after that the most recently created
     * instance.
     */
    public NinePatchPopWindow getPop() {
        return pop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginY = event.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // The press and release y positions give a distance, and a positive value means
                // the finger moved down. Pressing at 100 and releasing at 145 gives 45, which is
                // over 30 and creates a popup. Releasing at 120 gives 20 and does nothing.
                moveY = event.getY() - beginY;
                // Resetting clears the press point until the next ACTION_DOWN records a new one.
                beginY = 0;
                if (moveY > 30) {
                    showPop();
                }
                break;
        }

        // Returning true for every event claims the whole gesture, which is what makes ACTION_UP
        // arrive here at all.
        return true;
    }

    private void showPop() {
        // A new popup is created for every swipe, and the one created before is not dismissed
        // here.
        NinePatchPopWindow pop = new NinePatchPopWindow(getContext(), this);
        // Every dismissal calls the gray callback; this layout has no overlay to hide.
        pop.setGrayCallBack(new NinePatchPopWindow.ShowGrayCallBack() {
            @Override
            public void showGrayBg() {
            }
        });
        this.pop = pop;
    }
}
