/*
 * Shows a fixed set of lyric lines in a LyricView and moves it along with the progress value
 * carried by update broadcasts. onCreate sends a control broadcast, registers ActivityReceiver,
 * loads the paired text and time arrays into the view, and starts a background loop. The receiver
 * stores the latest progress and status. The loop passes progress to the view once a second and
 * posts a redraw to the main thread. Drag callers use slidestart, updatelab and updateprogress to
 * stop that loop and shift the lyrics by hand.
 */
package com.zalbenia.huasenji.activity.cibei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.lyric.LyricView;
import com.zalbenia.huasenji.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LrcShowActivity extends BaseActivity {
    /**
     * Start times of the lyric lines as ascending strings, paired by index with text; setData
     * reads time[i] for each index of text, so this array must be at least as long as text (both
     * now hold 47 entries).
     */
    String[] time = { "1490", "14740", "20940", "27140", "33100", "40880", "46790", "53830", "59680", "66410", "69760",
            "73000", "79610", "82970", "86260", "93340", "96320", "100340", "106380", "114580", "119970", "123060",
            "126380", "133320", "140680", "174980", "180190", "187590", "192830", "199590", "203160", "206520",
            "213210", "216630", "219930", "226040", "230090", "233340", "239900", "248300", "253060", "256620",
            "259970", "266730", "274640", "281540", "99999999" };
    /**
     * Last state copied from an update broadcast; only the values 17, 18 and 19 change it.
     */
    int status = 17;

    private List<String> listText = new ArrayList<>();
    private List<String> listTime = new ArrayList<>();
    /**
     * Built while the activity is constructed on the main thread, so posts from the worker thread
     * run on the main thread, where invalidate must be called.
     */
    Handler mHandler = new Handler();
    Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            lyricView.invalidate(); // 更新视图
        }
    };
    private Thread thread = null;
    /**
     * Loop flag of UIUpdateThread; each stop path clears it before interrupting, so a thread woken
     * from sleep sees false and leaves the loop.
     */
    private boolean running = true;
    private LyricView lyricView;
    /**
     * Written by ActivityReceiver and read by UIUpdateThread on its next pass; stays 0 until a
     * broadcast carries a value.
     */
    private int progress;
    private ActivityReceiver activityReceiver;
    public static final String UPDATE_ACTION = "com.zalbenia.huasenji.action.UPDATE_ACTION"; // Activity与Service广播的动作:更新
    public static final String CTL_ACTION = "com.zalbenia.huasenji.action.CTL_ACTION"; // Activity与Service广播的动作:控制

    private float ldriftx;
    private float ldrifty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lrc);
        lyricView = (LyricView) findViewById(R.id.audio_lrc);

        ViewTreeObserver vto = lyricView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Log.d("getMeasuredHeight", lyricView.getMeasuredHeight() + "");
            }
        });

        // 注册自定义动作接收器
        Intent intent = new Intent(CTL_ACTION);
        // Sends control 6 with the position from the launching intent, or 0 when that extra is
        // absent.
        intent.putExtra("control", 6);
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        sendBroadcast(intent);
        activityReceiver = new ActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_ACTION);
        registerReceiver(activityReceiver, filter);
        // text is already filled here even though it is declared below, because field initializers
        // run before onCreate.
        setData();
        lyricView.setLongClickable(true);

        if (thread == null) {
            thread = new Thread(new UIUpdateThread());
            thread.start();
        }
        if (!thread.isAlive()) {
            System.out.println("~~~~~!thread.isAlive()");
            running = false;
            thread.interrupt();
            thread = null;
            thread = new Thread(new UIUpdateThread());
            thread.start();
        }

    }

    String[] text = { "好音乐，尽在sunnyradio", "苏朵―爱有多久", " 充满鲜花的世界到底在哪里", " 如果他真的存在那么我一定会去", " 年轻的我们曾相信真爱无敌", " 哪怕现实是一面铜墙铁壁",
            " 为爱一败涂地我曾用尽全力", " 世界残垣断壁我只剩与你的距离", " 忍住眼泪站在这里想告诉你", " 我将会祝福你无论在哪里", " 爱情的十字路口", " 幸福就在你左右", " 坚定地选择以后勇敢地走",
            " 哪怕会伤心难过", " 我依然对自己说", " 不顾一切为了爱孤军奋战", " 向前跑", " 一直到天涯海角", " 沿途没有你的陪伴我也不会动摇", " 选择一往无前无论现实有多难熬",
            " 都无法将我击倒", " 继续跑", " 昂着头倔强骄傲", " 心中的幸福爱情烈火不灭在燃烧", " 就算已经失去也要勇敢去追啊", " 爱会再重新发芽", " 未来无论会有多少暴风骤雨",
            " 迎着风雨我将依然选择随爱而去", " 因为相信太阳终会重新升起", " 在乎每一步踏出的足迹", " 爱情的十字路口", " 幸福在你我左右", " 迈出这步把犹豫甩在身后", " 就算会伤心难过",
            " 不后悔你的选择", " 不顾一切为了爱孤军奋战", " 向前跑", " 一直到天涯海角", " 沿途没有你的陪伴我也不会动摇", " 选择一往无前无论现实有多难熬",
            " 都无法将我击倒", " 继续跑", " 昂着头倔强骄傲", " 心中的幸福爱情烈火不灭在燃烧", " 就算已经失去也要勇敢去追啊", " 不去想天荒地老", " 选择爱永不动摇" };

    /**
     * Copies text and time pairwise into the two lists and hands both to the view; a text entry
     * without a matching time would throw ArrayIndexOutOfBoundsException.
     */
    private void setData() {
        for (int i = 0; i < text.length; i++) {
            listText.add(text[i]);
            listTime.add(time[i]);
        }
        lyricView.setTextList(listText, listTime);
    }

    @Override
    protected void onDestroy() {
        // Stops the loop so it no longer touches lyricView once the activity is gone; the receiver
        // is unregistered only if onCreate created it.
        if (thread != null) {
            running = false;
            thread.interrupt();
        }
        if (activityReceiver != null)
            unregisterReceiver(activityReceiver);
        super.onDestroy();
    }

    /**
     * Called as a drag begins: sets the view's showprogress flag, then stops and drops the update
     * thread so timed updates no longer move the lyrics. Only onCreate starts a new thread.
     */
    public void slidestart() {
        if (thread != null) {
            if (thread.isAlive()) {
                lyricView.showprogress = true;
                running = false;
                thread.interrupt();
                thread = null;
            }
        }
    }

    /**
     * With flag true, adds the distances to the totals and returns false. With flag false, returns
     * true while the vertical total outweighs the horizontal one, keeping the totals; otherwise
     * clears them and returns false. Example: totals 3 and -10 give true; totals 12 and 5 are
     * reset and give false.
     */
    public boolean updatelab(float distancex, float distancey, boolean flag) {
        if (flag) {
            ldriftx = ldriftx + distancex;
            ldrifty = ldrifty + distancey;
        } else {

            if (Math.abs(ldriftx) < Math.abs(ldrifty)) {
                return true;
            }

            ldriftx = 0f;
            ldrifty = 0f;
        }
        return false;
    }

    public void updateprogress(float distancex, float distancey) {
        lyricView.driftx = lyricView.driftx + distancex;
        lyricView.drifty = lyricView.drifty + distancey;
        lyricView.invalidate();
    }

    // 广播接收器
    public class ActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // UI更新的信息
            int update = intent.getIntExtra("update", -1);
            // 当前的音乐时间
            intent.getIntExtra("current", 0);
            progress = intent.getIntExtra("progress", 0);
            Log.d("progress", progress + "==============");
            switch (update) {

            case 17:
                status = 17;
                break;
            case 18:
                status = 18;
                break;
            case 19:
                status = 19;
                break;
            default:
                break;
            }
        }
    }

    /**
     * Each second it passes the stored progress to lyricView.updateindex off the main thread, then
     * posts mUpdateResults so the redraw happens on the main thread. An interrupt during sleep
     * lands in the catch, and the running check then ends the loop.
     */
    class UIUpdateThread implements Runnable {
        @Override
        public void run() {
            while (running) {
                int sleeptime = 1000;
                lyricView.updateindex(progress);
                mHandler.post(mUpdateResults);
                if (sleeptime == -1) {
                    break;
                }
                try {
                    Thread.sleep(sleeptime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
