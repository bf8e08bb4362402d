/*
 * Reads a recording result from an Intent. The constructor takes the bundle stored under
 * RESULT_KEY, and the getters read the video path and the thumbnail paths from it. If the Intent
 * has no such bundle, both getters throw.
 */
package com.zalbenia.huasenji.activity.tongpao.qupai;

import android.content.Intent;
import android.os.Bundle;

/**
 * 录制结果：录像文件和缩略图的路径
 */
public class RecordResult {
    public static final String RESULT_KEY = "qupai.edit.result";
    public static final String XTRA_PATH = "path";
    public static final String XTRA_THUMBNAIL = "thumbnail";

    private Bundle bundle;

    public RecordResult(Intent intent) {
        bundle = intent.getBundleExtra(RESULT_KEY);
    }

    public String getPath() {
        return bundle.getString(XTRA_PATH);
    }

    public String[] getThumbnail() {
        return bundle.getStringArray(XTRA_THUMBNAIL);
    }
}
