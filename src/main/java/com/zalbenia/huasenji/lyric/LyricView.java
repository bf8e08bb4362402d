/*
 * Draws text lines centred, with the current line red and the others grey, spaced two text heights
 * apart around the view's middle. setTextList swaps in the lines and their start times and resets
 * the current line to 0. updateindex picks the current line from a playback position, and onDraw
 * lays the lines out around it.
 */
package com.zalbenia.huasenji.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词视图：按毫秒时间表高亮当前行；showprogress 时按拖动的 drifty 偏移
 */
public class LyricView extends View {
    public boolean showprogress;
    public float driftx;
    public float drifty;
    private List<String> texts = new ArrayList<>();
    private List<String> times = new ArrayList<>();
    private volatile int index = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextList(List<String> texts, List<String> times) {
        this.texts = texts;
        this.times = times;
        index = 0;
    }

    /**
     * 当前行为开始时间不晚于 progress 的最后一行，返回它的下标
     */
    public int updateindex(int progress) {
        int i = 0;
        // Times must be ascending millisecond strings. For example, with times 0, 5000 and 9000, a
        // progress of 6000 stops the loop at i = 1. Before the second time, or with empty times, i
        // stays 0.
        while (i + 1 < times.size() && Long.parseLong(times.get(i + 1)) <= progress) {
            i++;
        }
        // No redraw is requested here, so the caller must call invalidate() to show the new line.
        index = i;
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = textSize * 2;
        float y = getHeight() / 2f + (showprogress ? drifty : 0);
        for (int i = 0; i < texts.size(); i++) {
            paint.setColor(i == index ? Color.parseColor("#C8102E") : Color.parseColor("#666666"));
            canvas.drawText(texts.get(i), getWidth() / 2f, y + (i - index) * lineHeight, paint);
        }
    }
}
