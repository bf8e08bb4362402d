/*
 * Runs the scripture audio screen. On start, two cloud images slide off screen while a background
 * thread parses the bundled fujingJson.json into listRead. Only after that parse succeeds does the
 * main-thread handler register ActivityReceiver for UPDATE_ACTION and start MusicService. Playback
 * buttons never touch audio directly: onClick sends CTL_ACTION broadcasts carrying an integer
 * "control" code. The receiver answers each update by showing the current item's title and text in
 * 20-character rows, switching the center icon and storing the index in
 * NewShowLrcActivity.current. Several click handlers open CiBeiListActivity, mostly in its type 1
 * mode.
 */
package com.zalbenia.huasenji.activity.cibei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.TestActivity;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.CibeiGeciAdapter;
import com.zalbenia.huasenji.bean.CibeiReadBean;
import com.zalbenia.huasenji.service.MusicService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CiBeiActivity extends BaseActivity implements View.OnClickListener{
    private TextView txt;
    private ImageView iv_left_coloud,iv_right_cloud,iv_play_left,iv_center_play,iv_play_right,shunxu,iv_foyu_tips,iv_mulu_tips;
    private ListView listview;
    private Intent intentservice;
    private List<CibeiReadBean> listRead;
    /**
     * Action the receiver listens for. CiBeiListActivity declares the same string, so both screens
     * react to the same update broadcasts.
     */
    public static final String UPDATE_ACTION = "com.zalbenia.huasenji.action.UPDATE_ACTION"; //更新动作
    /**
     * Action of the broadcasts sent by onClick. CiBeiListActivity declares the same value and its
     * center button also sends control 1 on it.
     */
    public static final String CTL_ACTION = "com.zalbenia.huasenji.action.CTL_ACTION"; //控制动作
    private ActivityReceiver activityReceiver;
    public MediaPlayer mediaPlayer;
    /**
     * Screen coordinates (x, y) of the two cloud images, rewritten on every layout pass by the
     * listeners set in initView.
     */
    int[] locationLeft=new int[2];
    int[] locationRight=new int[2];
    /**
     * Last update code handled by ActivityReceiver: 17, 18 or 19. It starts at 17, which shows the
     * same play icon as 19.
     */
    int status=17;
    /**
     * Play-order mode 0, 1 or 2, labelled sequential, single loop and random by the comments in
     * onClick. It is sent on as control 10 plus the mode.
     */
    int playCircleStauts=0;
    private List<String> list2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cibei);
        // initView also starts the cloud animation, so it plays while initData loads in the
        // background.
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        iv_left_coloud= (ImageView) findViewById(R.id.iv_left_coloud);
        iv_right_cloud= (ImageView) findViewById(R.id.iv_right_cloud);
        iv_play_right= (ImageView) findViewById(R.id.iv_play_right);
        iv_play_left= (ImageView) findViewById(R.id.iv_play_left);
        iv_center_play= (ImageView) findViewById(R.id.iv_center_play);
        shunxu= (ImageView) findViewById(R.id.shunxu);
        iv_foyu_tips= (ImageView) findViewById(R.id.iv_foyu_tips);
        iv_mulu_tips= (ImageView) findViewById(R.id.iv_mulu_tips);
        listview= (ListView) findViewById(R.id.listview);
        // The listener is never removed, so locationLeft is refreshed after every global layout,
        // not only the first.
        iv_left_coloud.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv_left_coloud.getLocationOnScreen(locationLeft);

            }
        });
        iv_right_cloud.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv_right_cloud.getLocationOnScreen(locationRight);
            }
        });
        startAnimation();
    }


    private void startAnimation() {

        // Moves the left cloud 600 px left and the right one 500 px right over 1000 ms. Without
        // fill-after, each view would snap back to its start when the animation ends, which the
        // listener below avoids by hiding both.
        TranslateAnimation trans=new TranslateAnimation(0,-600,0,0);
        trans.setDuration(1000);
        iv_left_coloud.startAnimation(trans);
        final TranslateAnimation trans2=new TranslateAnimation(0,500,0,0);
        trans2.setDuration(1000);
        iv_right_cloud.startAnimation(trans2);
        // Only the right animation has a listener. Both last 1000 ms, so its end also marks the
        // end of the left one.
        trans2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_left_coloud.setVisibility(View.INVISIBLE);
                iv_right_cloud.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    private void initData() {
        // Parsing runs off the main thread, and jsonCibei hands control back through handler, so
        // view and receiver work stays on the main thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                jsonCibei();
            }
        }.start();
    }
    /**
     * Acts on any message, whatever its what value. Registering the receiver only here means no
     * update can arrive before listRead is filled. If parsing fails, no message is sent, so
     * neither the receiver nor MusicService is started.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activityReceiver=new ActivityReceiver();
            IntentFilter filter=new IntentFilter();
            filter.addAction(UPDATE_ACTION);
            registerReceiver(activityReceiver,filter);
            intentservice=new Intent(CiBeiActivity.this,MusicService.class);
            startService(intentservice);
        }
    };
    public List<CibeiReadBean> jsonCibei() {
        try {
            // Reads the whole asset line by line and joins the lines with no separator before
            // parsing.
            InputStream inputStream= getAssets().open("fujingJson.json");
            BufferedReader br=new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buffer=new StringBuffer();
            String str;
            while ((str=br.readLine())!=null){
                buffer.append(str);
            }
            listRead= JSON.parseArray(buffer.toString(), CibeiReadBean.class);
            // The handler runs on the main thread, so listRead is already assigned when the
            // message is handled.
            handler.sendEmptyMessage(1);
            inputStream.close();
            return listRead;
        } catch (IOException e) {
            // On any failure the stack trace is printed and an empty list is returned, while
            // listRead keeps its previous value (null on first load).
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    private void initEvent() {
        iv_play_right.setOnClickListener(this);
        iv_center_play.setOnClickListener(this);
        iv_play_left.setOnClickListener(this);
    }

    private void playMusic() {
        // Creates the player lazily on first use and prepares it synchronously on the calling
        // thread. If preparation throws IOException, the trace is printed and the method still
        // goes on to the play check below.
        if(mediaPlayer==null) {
            mediaPlayer=new MediaPlayer();
            try {
                mediaPlayer.setDataSource("http://audio.xmcdn.com/group2/M02/0A/D6/wKgDr1GLL8Xj6NuLACKVMct7fEw441.mp3");
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each call toggles: a player that is not playing starts and shows the pause icon, and a
        // playing one pauses and shows the play icon.
        if (!mediaPlayer.isPlaying()){
            mediaPlayer.start();
            iv_center_play.setImageResource(R.mipmap.pause);
        }else {
            mediaPlayer.pause();
            iv_center_play.setImageResource(R.mipmap.center_play);
        }
    }

    public void onClickTongPao(View view) {
        // 话森纪同袍
        startActivity(new Intent(this,TestActivity.class));
    }

    /**
     * 返回按钮
     * @param view
     */
    @Override
    public void onClickBack(View view) {
        this.finish();
    }

    public void onClickAll(View view) {
        //全部曲目
        iv_mulu_tips.setVisibility(View.GONE);
        // Started with no type extra, so CiBeiListActivity runs with type 0 and its bottom bar
        // visible.
        startActivity(new Intent(this,CiBeiListActivity.class));
    }

    public void onClickShunXu(View view) {
        // Wraps the mode to 0 if it went past 2, then opens the list in type 1 mode, where items
        // open CibeiReadActivity.
        if(playCircleStauts>2){
            playCircleStauts=0;
        }
        startActivity(new Intent(context,CiBeiListActivity.class).putExtra("type", 1));
    }


    @Override
    public void onPause() {
        super.onPause();

        // Only this activity's own MediaPlayer is paused; nothing is sent to MusicService here.
        if (mediaPlayer!=null){
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaPlayer!=null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        // The receiver is null when the JSON load failed, because only the handler creates it, and
        // unregistering a receiver that was never registered throws.
        if (activityReceiver!=null) {
            unregisterReceiver(activityReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click sends a broadcast; a view id not matched below sends CTL_ACTION with no
        // control extra.
        Intent intent2=new Intent(CTL_ACTION);
        switch (v.getId()){
            case R.id.iv_play_right:
                // Codes sent: right button 4, center button 1, left button 3, play-order button 10
                // to 12.
                intent2.putExtra("control",4);
                break;
            case R.id.shunxu:
                //顺序播放
                playCircleStauts++;
                if(playCircleStauts>2){
                    playCircleStauts=0;
                }
                if(playCircleStauts==0){
                    shunxu.setImageResource(R.mipmap.cibei_shunxu);
                }else if(playCircleStauts==1){//单曲循环
                    shunxu.setImageResource(R.mipmap.single_circle);
                }else if(playCircleStauts==2){//随机播放
                    shunxu.setImageResource(R.mipmap.random_play);

                }
                intent2.putExtra("control",playCircleStauts+10);
                break;
            case R.id.iv_center_play:
                intent2.putExtra("control",1);
                break;
            case R.id.iv_play_left:
                intent2.putExtra("control",3);
                break;
        }
        sendBroadcast(intent2);
    }

    public void onClickReadList(View v) {
        iv_foyu_tips.setVisibility(View.GONE);
        startActivity(new Intent(context,CiBeiListActivity.class).putExtra("type", 1));

    }

    public class ActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // update defaults to -1, which matches no case below, so icon and status stay as they
            // were. current defaults to 0, the first entry.
            int update =intent.getIntExtra("update",-1);
            int current=intent.getIntExtra("current",0);
            // Stored statically so other screens, such as CiBeiListActivity.setText, can read the
            // current index.
            NewShowLrcActivity.current=current;
            list2=new ArrayList<String>();
            list2.clear();
            // current must be a valid index into listRead, or get throws here.
            list2.add(listRead.get(current).getTitle());
            String str=listRead.get(current).getContent();
            int count=0;
            // Splits the content into 20-character rows after the title row. A 45-character text
            // gives rows [0,20), [20,40) and [40,45), then stops because the last row is shorter
            // than 20. A 40-character text ends with an extra empty row, since the full second row
            // makes the loop take substring(40,40). Empty content gives one empty row.
            String temp=str.substring(count, (count+20)>str.length()?str.length():count+20);
            list2.add(temp);
            while(temp.length()==20){
                count+=20;
                temp=str.substring(count, (count+20)>str.length()?str.length():count+20);
                list2.add(temp);
            }
            // A new adapter is built for every broadcast, so the list shows the latest current
            // item.
            listview.setAdapter(new CibeiGeciAdapter(context,list2));
            switch (update){
                // 17 and 19 both show the play icon and 18 shows the pause icon; status records
                // which code came last.
                case 17:
                    status=17;
                    iv_center_play.setImageResource(R.mipmap.center_play);
                    break;
                case 18:
                    iv_center_play.setImageResource(R.mipmap.pause);
                    status=18;
                    break;
                case 19:
                    iv_center_play.setImageResource(R.mipmap.center_play);
                    status=19;
                    break;
            }
        }
    }

}
