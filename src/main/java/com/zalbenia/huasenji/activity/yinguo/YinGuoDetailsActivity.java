/*
 * Runs a six-toss coin divination screen. Each phone shake, or a tap on the JieMi control before
 * six tosses, goes through shakeGUI, which accepts at most one toss per 2000 ms and stops after
 * six. A toss replays a sound and shakes the large image, and when that animation ends it draws
 * three random coins; their sum names one line of the result, which is written into listBogua from
 * the last slot upward and shown by the adapter. The first toss also shrinks the image and reveals
 * the coins. After the sixth toss the image hides and the look button appears, which hands
 * listBogua to the application object and opens the explanation screen.
 */
package com.zalbenia.huasenji.activity.yinguo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.TodayGoAdapter;
import com.zalbenia.huasenji.bean.BoguaBean;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.SensorManagerHelper;
import com.zalbenia.huasenji.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 演算法卦
 */

public class YinGuoDetailsActivity extends BaseActivity {

    private ImageView iv_big_gui, iv_look;
    private int iv_guiWidth, iv_guiHeight;
    int location[] = new int[2];
    private boolean isFirstShake = true;
    private Vibrator vibrator;
    private ImageView iv_coin_0, iv_coin_1, iv_coin_2, zuoyouyaobai;
    private TextView tv_shake;
    private LinearLayout ll_coin;
    private long shakeTime;
    private int countShake;
    private List<BoguaBean> listBogua;
    private MyListView listview;
    private TodayGoAdapter adapter;
    public MediaPlayer mediaPlayer;
    int playTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yinguodetails);
        initView();
        initData();
        initEvent();
        // Created here so that playMusic always has an existing player to reset and release before
        // it builds a fresh one.
        mediaPlayer = MediaPlayer.create(this, R.raw.rock);
    }


    private void initEvent() {
        iv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list travels through the application object rather than the intent, and the
                // "type" extra this screen received is forwarded unchanged.
                MyApplication.applicaiton.setListBogua(listBogua);
                startActivity(new Intent(context, MasterExplainActivity.class)
                        .putExtra("type", getIntent().getStringExtra("type")));
            }
        });

    }

    /**
     * Each call replaces the current player with a new one, so a shake during playback restarts
     * the sound. The completion listener replays while playTimes is below 2: the count goes 0 to
     * 1, then 1 to 2, then 2 resets to 0, so each call plays the clip three times in total.
     */
    private void playMusic() {
        try {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.rock);
            //监听音频播放完的代码，实现音频的自动循环播放
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (playTimes < 2) {
                        playTimes++;
                        playMusic();
                    } else {
                        playTimes = 0;
                    }

                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        iv_big_gui = (ImageView) findViewById(R.id.iv_big_gui);
        iv_look = (ImageView) findViewById(R.id.iv_look);
        // Stays hidden until all six tosses are done, when shakeGUI's animation end makes it
        // visible.
        iv_look.setVisibility(View.GONE);
        zuoyouyaobai = (ImageView) findViewById(R.id.zuoyouyaobai);
        iv_coin_0 = (ImageView) findViewById(R.id.iv_coin_0);
        iv_coin_1 = (ImageView) findViewById(R.id.iv_coin_1);
        iv_coin_2 = (ImageView) findViewById(R.id.iv_coin_2);
        tv_shake = (TextView) findViewById(R.id.tv_shake);
        ll_coin = (LinearLayout) findViewById(R.id.ll_coin);
        listview = (MyListView) findViewById(R.id.listview);


        // Runs on every layout pass and stores the image's screen position and measured size in
        // location, iv_guiWidth and iv_guiHeight.
        iv_big_gui.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv_big_gui.getLocationOnScreen(location);
                iv_guiWidth = iv_big_gui.getMeasuredWidth();
                iv_guiHeight = iv_big_gui.getMeasuredHeight();
            }
        });

    }

    private void initData() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        SensorManagerHelper sensorHelper = new SensorManagerHelper(this);
        listBogua = new ArrayList<>();
        // Six empty entries, one per toss, so that shakeGUI can write by index without adding
        // anything.
        for (int i = 0; i < 6; i++) {
            listBogua.add(new BoguaBean());
        }
        adapter = new TodayGoAdapter(context, listBogua);
        listview.setAdapter(adapter);
        // The helper's shake callback is the main trigger for a toss.
        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                shakeGUI();
            }
        });

    }

    //摇动乾坤卦
    private void shakeGUI() {
        // Accepts a toss only when more than 2000 ms have passed since the last accepted one and
        // fewer than six have been taken. countShake is raised here, before the animation starts,
        // so onAnimationEnd already sees the new count.
        if (System.currentTimeMillis() - shakeTime > 2000 && countShake < 6) {
            shakeTime = System.currentTimeMillis();
            long[] pattern = {200, 200};
            countShake++;
            playMusic();
            Log.v("big_s", countShake + "");

            Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
            // Caps the shake animation at 2000 ms, the same span as the throttle window.
            shakeAnim.restrictDuration(2000);
            iv_big_gui.startAnimation(shakeAnim);
            shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Runs on the first toss only, because setFirstShake clears the flag.
                    if (isFirstShake) {
                        setFirstShake();
                    }
                    adapter.setCount(countShake);

                    Random random = new Random();
                    // Each coin is 0 or 1, so total ranges from 0 to 3. For example, coins 1, 0, 1
                    // give 2, which is recorded as 少阳 with setTrue(true); totals 0 and 1 give
                    // false, and totals 2 and 3 give true.
                    int num_0 = random.nextInt(2);
                    int num_1 = random.nextInt(2);
                    int num_2 = random.nextInt(2);
                    Log.v("big_s", num_0 + "=" + num_1 + num_2);
                    flushCoin(num_0, iv_coin_0);
                    flushCoin(num_1, iv_coin_1);
                    flushCoin(num_2, iv_coin_2);
                    int total = num_0 + num_1 + num_2;
                    if (total == 0) {//老阴
                        // Index 6 - countShake fills the slots bottom-up: toss 1 writes index 5
                        // and toss 6 writes index 0.
                        listBogua.get(6 - countShake).setSixiangName("老阴");
                        listBogua.get(6 - countShake).setTrue(false);
                    } else if (total == 1) {//少阴
                        listBogua.get(6 - countShake).setSixiangName("少阴");
                        listBogua.get(6 - countShake).setTrue(false);
                    } else if (total == 2) {//少阳
                        listBogua.get(6 - countShake).setSixiangName("少阳");
                        listBogua.get(6 - countShake).setTrue(true);
                    } else if (total == 3) {//老阳
                        listBogua.get(6 - countShake).setSixiangName("老阳");
                        listBogua.get(6 - countShake).setTrue(true);
                    }
                    adapter.notifyDataSetChanged();
                    // After the sixth toss the image gives way to the button that opens the
                    // explanation.
                    if (countShake == 6) {
                        iv_big_gui.setVisibility(View.INVISIBLE);
                        iv_look.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void flushCoin(int type, ImageView iv_coin) {
        ObjectAnimator coinAnim;

        // Spins two full turns out and back over 1000 ms, while the face image is swapped at once
        // during the spin.
        coinAnim = ObjectAnimator.ofFloat(iv_coin, "RotationY", 0F, 720F, 0F);
        coinAnim.setDuration(1000);
        coinAnim.start();

        // Only 0 and 1 change the image; any other value keeps the previous face.
        switch (type) {
            case 0:
                iv_coin.setImageResource(R.mipmap.coin_0);
                break;
            case 1:
                iv_coin.setImageResource(R.mipmap.coin_1);
                break;

        }
    }

    private void setFirstShake() {
        isFirstShake = false;
        Animator animator = AnimatorInflater.loadAnimator(context, R.animator.anim_scale_half);
        animator.setDuration(1000);
        // Puts the pivot at the top edge so that the scale shrinks the image toward its top.
        iv_big_gui.setPivotY(0F);
        iv_big_gui.invalidate();
        animator.setTarget(iv_big_gui);
        animator.start();
        showCoin();
    }

    private void showCoin() {
        zuoyouyaobai.setVisibility(View.GONE);
        tv_shake.setVisibility(View.GONE);
        ll_coin.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClickBack(View view) {
        finish();
    }

    /**
     * Once six tosses exist, this only stores the list in the application object. Before that it
     * counts as a shake, under the same 2000 ms throttle.
     */
    public void onClickJieMi(View view) {
        if (countShake >= 6) {
            MyApplication.applicaiton.setListBogua(listBogua);

        } else {
            shakeGUI();
        }

    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Stops the player only while it is playing, then releases it in either case.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }
}
