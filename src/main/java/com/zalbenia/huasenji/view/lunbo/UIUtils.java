/*
 * Converts dp to pixels by display density: 4 dp at density 2 is 8 px.
 */
package com.zalbenia.huasenji.view.lunbo;

import android.content.Context;

public class UIUtils {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
