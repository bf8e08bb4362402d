// Stand-in for Umeng's analytics agent (an analytics service can't be had here): it counts the screens
// that resumed and paused, and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static int resumed, paused;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        paused++;
    }
}
