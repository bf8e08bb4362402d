/*
 * Custom view that draws lyric rows centered horizontally, with the highlighted row on the
 * vertical midline and the other rows spaced above and below it. setLrc installs the rows and
 * resets the highlight to the first row. seekLrcToTime moves the highlight and redraws only when
 * the highlighted row changes.
 */
package com.zalbenia.huasenji.activity.cibei.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * 歌词视图：当前行居中高亮，其余行上下排开
 */
public class LrcView extends View implements ILrcView {
    private List<LrcRow> mLrcRows;
    /**
     * Index in mLrcRows of the centered row, which is drawn in red.
     */
    private int mHignlightRow = 0;
    private LrcViewListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTextSize;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setLrc(List<LrcRow> lrcRows) {
        mLrcRows = lrcRows;
        mHignlightRow = 0;
        invalidate();
    }

    @Override
    public void seekLrcToTime(long progress) {
        if (mLrcRows == null) {
            return;
        }
        // 最后一个开始时间不晚于 progress 的行
        int row = 0;
        // The rows must be sorted by time, as DefaultLrcBuilder returns them, because the scan
        // stops at the first later row. A progress earlier than the first row's time still leaves
        // row 0 highlighted.
        for (int i = 0; i < mLrcRows.size() && mLrcRows.get(i).time <= progress; i++) {
            row = i;
        }
        if (row != mHignlightRow) {
            mHignlightRow = row;
            invalidate();
        }
    }

    @Override
    public void setListener(LrcViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLrcRows == null || mLrcRows.isEmpty()) {
            return;
        }
        float lineHeight = mTextSize * 2;
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < mLrcRows.size(); i++) {
            // Rows are spaced at twice the text size. At 16sp and a scaled density of 2 that is 64
            // px, so the row after the highlighted one sits 64 px below center.
            float rowY = y + (i - mHignlightRow) * lineHeight;
            // Rows lying more than one line height beyond the top or bottom edge are skipped.
            if (rowY < -lineHeight || rowY > getHeight() + lineHeight) {
                continue;
            }
            mPaint.setColor(i == mHignlightRow ? Color.parseColor("#C8102E") : Color.parseColor("#666666"));
            canvas.drawText(mLrcRows.get(i).content, x, rowY, mPaint);
        }
    }
}
