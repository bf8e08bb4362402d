/*
 * Trampoline screen that starts TongPaoActivity and finishes at once, so it never shows a layout
 * and Back does not return to it.
 */
package com.zalbenia.huasenji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbenia.huasenji.activity.tongpao.TongPaoActivity;

/**
 * 话森纪同袍的入口：转到同袍页。
 */
public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, TongPaoActivity.class));
        finish();
    }
}
