/*
 * Draws the height that the current progress stands for above the thumb; subclasses change only
 * getNumberText.
 */
package com.zalbenia.huasenji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 身高选择条: a SeekBar that writes the height it stands for (160 cm at 0) above its thumb.
 */
public class NumberSeekBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF333333);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    protected String getNumberText() {
        // Progress 20 reads as 180cm.
        return (getProgress() + 160) + "cm";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getThumb() != null) {
            // Thumb bounds are relative to the track's origin, so padding minus thumb offset moves
            // them to view x; text size as baseline puts the text on the top edge.
            canvas.drawText(getNumberText(), getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX(),
                    paint.getTextSize(), paint);
        }
    }
}
