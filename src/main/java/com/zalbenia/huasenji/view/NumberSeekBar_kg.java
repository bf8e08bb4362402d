package com.zalbenia.huasenji.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 体重选择条: writes the weight it stands for (45 kg at 0) above its thumb.
 */
public class NumberSeekBar_kg extends NumberSeekBar {

    public NumberSeekBar_kg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getNumberText() {
        return (getProgress() + 45) + "kg";
    }
}
