/*
 * Draws one dot per adapter page of the attached ViewPager, spaced evenly and centred
 * horizontally, and redraws whenever a page is selected so the filled dot follows the pager.
 */
package com.zalbenia.huasenji.view.lunbo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, centred; the dot of the page shown is filled with the fill colour.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fillColor = 0xFF333333;
    /**
     * Dot radius in pixels, 3 dp unless set.
     */
    private float radius;
    private int distance;
    private ViewPager viewPager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = UIUtils.dp2px(context, 3);
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** The gap between two dots, in dp. */
    public void setDistanceBetweenCircles(int distance) {
        this.distance = distance;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Step between centres is a diameter plus the gap converted from dp.
        float step = 2 * radius + UIUtils.dp2px(getContext(), distance);
        // First dot centre: with width 300, radius 9 and an 18 px gap, step is 36 and three dots
        // sit at 114, 150 and 186.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            // Any other dot gets the fixed unselected colour.
            paint.setColor(i == viewPager.getCurrentItem() ? fillColor : 0xFFBDBDBD);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
