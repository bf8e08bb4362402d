/*
 * Runs one MediaPlayer over the shared track list and is driven only by broadcasts.
 * ServiceReceiver maps each control code to a change of state, and play resets the player and
 * prepares the chosen track asynchronously. The prepared listener starts playback, and the
 * completion listener picks the next track by the current mode. The status, current and mode
 * fields are shared by all of these and are what sendUpdate broadcasts. While status is playing,
 * the tick runnable rebroadcasts every second; it stops itself once playback pauses or a new track
 * is being prepared.
 */
package com.zalbenia.huasenji.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.bean.CibeiBean;

import java.util.List;
import java.util.Random;

/**
 * 播放 MyApplication.getListCibei() 的曲目。收 CTL_ACTION 的 control：1 播放/暂停，3 上一首，4 下一首，
 * 6 播放 position，10 顺序、11 单曲循环、12 随机（一首放完后怎么办），14 跳到 progress（毫秒）；
 * 以 UPDATE_ACTION 广播 update（17 未播放，18 播放中，19 暂停）、current、progress、duration，播放中每秒一次。
 */
public class MusicService extends Service {
    public static final String UPDATE_ACTION = "com.zalbenia.huasenji.action.UPDATE_ACTION"; //更新动作
    public static final String CTL_ACTION = "com.zalbenia.huasenji.action.CTL_ACTION"; //控制动作
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private List<CibeiBean> list;
    private int status = 17;
    private int current = 0;
    private int mode = 10;
    private ServiceReceiver serviceReceiver;
    private Handler handler = new Handler();
    /**
     * Reposts itself only while status is 18, so pausing or calling play ends the chain without
     * removing it.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            sendUpdate();
            if (status == 18) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: controls arrive only through CTL_ACTION broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        list = MyApplication.applicaiton.getListCibei();
        serviceReceiver = new ServiceReceiver();
        registerReceiver(serviceReceiver, new IntentFilter(CTL_ACTION));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                status = 18;
                // Removed first so an earlier chain of ticks never runs alongside the new one.
                handler.removeCallbacks(tick);
                tick.run();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mode == 11) {
                    play(current);
                } else if (mode == 12) {
                    play(new Random().nextInt(list.size()));
                } else {
                    // Wraps to the first track: current 4 of 5 tracks gives 0. Random mode may
                    // pick the same track again.
                    play((current + 1) % list.size());
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start only reports the present state to whoever is listening.
        sendUpdate();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        unregisterReceiver(serviceReceiver);
        mediaPlayer.release();
        super.onDestroy();
    }

    private void play(int position) {
        current = position;
        // Stays 17 until onPrepared, so updates sent in between report 0 progress and 0 duration
        // instead of querying a player that is not prepared. If setting the source fails, the
        // status stays 17.
        status = 17;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(list.get(current).getUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendUpdate();
    }

    private void sendUpdate() {
        Intent intent = new Intent(UPDATE_ACTION);
        intent.putExtra("update", status);
        intent.putExtra("current", current);
        intent.putExtra("progress", status == 17 ? 0 : mediaPlayer.getCurrentPosition());
        intent.putExtra("duration", status == 17 ? 0 : mediaPlayer.getDuration());
        sendBroadcast(intent);
    }

    public class ServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int control = intent.getIntExtra("control", -1);
            switch (control) {
                case 1:
                    if (status == 17) {
                        play(current);
                        // play already broadcasts, so this returns before the shared sendUpdate at
                        // the end.
                        return;
                    } else if (status == 18) {
                        mediaPlayer.pause();
                        status = 19;
                    } else {
                        mediaPlayer.start();
                        status = 18;
                        handler.removeCallbacks(tick);
                        // The first tick waits a second because the sendUpdate at the end of
                        // onReceive already reports the resume.
                        handler.postDelayed(tick, 1000);
                    }
                    break;
                case 3:
                    // Steps back with wrap-around: current 0 of 5 tracks gives (0 - 1 + 5) % 5 =
                    // 4.
                    play((current - 1 + list.size()) % list.size());
                    return;
                case 4:
                    play((current + 1) % list.size());
                    return;
                case 6:
                    // 正在放的这一首不重新开始
                    int position = intent.getIntExtra("position", 0);
                    if (position != current || status == 17) {
                        play(position);
                        return;
                    }
                    break;
                case 10:
                case 11:
                case 12:
                    mode = control;
                    break;
                case 14:
                    // Seeking is skipped while no track is prepared.
                    if (status != 17) {
                        mediaPlayer.seekTo(intent.getIntExtra("progress", 0));
                    }
                    break;
            }
            sendUpdate();
        }
    }
}
