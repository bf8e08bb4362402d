/*
 * Draws a ring whose coloured arc covers value/max of the circle over a full track; update()
 * stores both numbers and redraws.
 */
package com.zalbenia.huasenji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by value/max (the honesty value of the luck page).
 */
public class CircleBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value;
    private int max = 100;

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void update(int value, int max) {
        this.value = value;
        this.max = max;
        invalidate();
    }

    private float getSweepAngle() {
        // Value is capped at max: 30 of 120 sweeps 90 degrees, 150 of 100 a full ring, and max of
        // zero or less draws nothing instead of dividing by zero.
        return max <= 0 ? 0 : 360f * Math.min(value, max) / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a tenth of the shorter side; the oval is inset by it so the ring stays inside
        // the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFC8102E);
        canvas.drawArc(oval, -90, getSweepAngle(), false, paint);
    }
}
