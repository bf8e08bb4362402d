/*
 * Shows a short toast on the application context, so it needs no activity.
 */
package com.zalbenia.huasenji.util;

import android.widget.Toast;

import com.zalbenia.huasenji.MyApplication;

public class ToastUtil {
    public static void showToast(String text) {
        Toast.makeText(MyApplication.applicaiton, text, Toast.LENGTH_SHORT).show();
    }
}
