/*
 * Full-screen player built in code: a VideoView with a MediaController plays the "url" extra. It
 * plays SHOP_VIDEO instead when the extra is missing or empty, and the activity finishes itself
 * when playback completes.
 */
package com.zalbenia.huasenji.activity.product;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zalbenia.huasenji.activity.my.BaseActivity;

/**
 * 视频播放: plays the video of the extra "url" full screen (the shop's own video without it) and
 * closes when it ends.
 */
public class VideoPlayActivity extends BaseActivity {
    public static final String SHOP_VIDEO = "http://media.shop.example/assets/video/shop.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be set before setContentView, which is why both calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String url = getIntent().getStringExtra("url");
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // TextUtils.isEmpty treats null and an empty string alike, so both fall back to the shop
        // video.
        videoView.setVideoURI(Uri.parse(TextUtils.isEmpty(url) ? SHOP_VIDEO : url));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Closing on completion returns the user to the screen beneath this one.
                finish();
            }
        });
        videoView.start();
    }
}
