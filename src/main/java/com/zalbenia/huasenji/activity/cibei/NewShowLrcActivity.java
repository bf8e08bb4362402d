/*
 * Shows the lyrics of the track chosen from the application's list and acts as a remote for a
 * player that it reaches only through broadcasts. Clicks, play-mode changes and seek-bar drags
 * become CTL_ACTION intents carrying an integer "control" code. At start it sends code 6 with the
 * track position. UPDATE_ACTION replies are stored by the receiver, which posts a message to the
 * handler; the handler scrolls the lyrics, moves the seek bar and reloads the lyrics when the
 * reported track differs from the one shown.
 */
package com.zalbenia.huasenji.activity.cibei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;

import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.cibei.lrc.DefaultLrcBuilder;
import com.zalbenia.huasenji.activity.cibei.lrc.LrcRow;
import com.zalbenia.huasenji.activity.cibei.lrc.LrcView;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.util.Log;

import java.util.List;

public class NewShowLrcActivity extends BaseActivity implements View.OnClickListener {
	
	
	//控制通知
	public final static String CTL_ACTION = "com.zalbenia.huasenji.action.CTL_ACTION";
	//更新通知
	public static final String UPDATE_ACTION = "com.zalbenia.huasenji.action.UPDATE_ACTION";
	//页面显示控制
	private RelativeLayout  rl_left,rl_right;
	
	private LrcView lyricView;
	private ImageView iv_play, iv_play_type, iv_hand;
	private SeekBar seekbar;
	private SlidingDrawer slidingDrawer;
	
	private int duration, progress;
	
	/**
	 * Static, so the last reported track index outlives this activity; the handler compares it
	 * with position to detect a track change.
	 */
	public static int current=0;
	
	private int position;// 播放的音乐位置
	
	private ActivityReceiver activityReceiver;
	
	
	/**
	 * Last update code (17, 18 or 19) taken from a broadcast; it starts at 17.
	 */
	int status = 17;
	
	
	
	private int mPalyTimerDuration = 1000;
	
	// 播放结束后下一首处理状态
	int playCircleStauts = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newlrc);
		// initData must follow initView, because initLrc already uses lyricView and seekbar.
		initView();
		initData();
		initEvent();
	}
	
	
	private void initEvent(){
		rl_left.setOnClickListener(this);
		rl_right.setOnClickListener(this);
		iv_play.setOnClickListener(this);
		iv_play_type.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only drags by the user send code 14; the handler's own setProgress calls report
				// fromUser false, so they are not echoed back to the player.
				if (fromUser) {
					Intent intent = new Intent(CTL_ACTION);
					intent.putExtra("progress", progress);
					intent.putExtra("control", 14);// 发送进度条拖动
					sendBroadcast(intent);
				}
			}
		});
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				iv_hand.setVisibility(View.INVISIBLE);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				iv_hand.setVisibility(View.VISIBLE);
			}
		});
	}
	
	
	private void initData() {
		// Falls back to track 0 when the extra is absent.
		position = getIntent().getIntExtra("position", 0);
		initLrc();
		initBd();
	}

	// 加载当前曲目的歌词，seek bar 的最大值为最后一行歌词的时间
	private void initLrc() {
		// position indexes the application's list; an index outside it throws.
		List<LrcRow> rows = new DefaultLrcBuilder().getLrcRows(MyApplication.applicaiton.getListCibei().get(position).getLrc());
		lyricView.setLrc(rows);
		getDuration(rows);
	}
	
	
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				lyricView.seekLrcToTime(progress);
				seekbar.setProgress(progress);
				// E.g. showing track 2 while the player reports 3: position becomes 3, and the
				// lyrics and seek-bar maximum are rebuilt for track 3.
				if (position != current) {
					position = current;
					initLrc();
				}
			}
		};
	};

    /** Follows the playback state broadcast by the player service. */
    public class ActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "update" stays -1, matches no case and leaves the icon alone, while
            // progress is still applied.
            int update = intent.getIntExtra("update", -1);
            current = intent.getIntExtra("current", 0);
            progress = intent.getIntExtra("progress", 0);
            // This overwrites duration with the player's value, but the seek-bar maximum keeps the
            // last lyric time set in getDuration.
            duration = intent.getIntExtra("duration", 0);
            // Posted before the switch, so every broadcast moves the lyrics and seek bar.
            handler.sendEmptyMessage(1);
            // 18 shows the pause icon; 17 and 19 show the play icon.
            switch (update) {
                case 18:
                    iv_play.setImageResource(R.mipmap.slider_pause);
                    status = 18;
                    break;
                case 17:
                    status = 17;
                    iv_play.setImageResource(R.mipmap.slider_play);
                    break;
                case 19:
                    iv_play.setImageResource(R.mipmap.slider_play);
                    status = 19;
                    break;
            }
        }
    }

    private void getDuration(List<LrcRow> lrcRows) {
        Log.d("times", lrcRows.get(lrcRows.size() - 1).time + "");
        // An empty row list makes get(-1) throw; the time is cast to int for the seek bar.
        duration = (int) (lrcRows.get(lrcRows.size() - 1).time);
        seekbar.setMax(duration);
        Log.i("max", duration + "----------------");
    }

    private void initBd() {
        Intent intent1 = new Intent(CTL_ACTION);
        // Code 6 tells the player which track this screen opened on.
        intent1.putExtra("control", 6);
        intent1.putExtra("position", position);
        sendBroadcast(intent1);

        activityReceiver = new ActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_ACTION);
        // Registered here and released in onDestroy.
        registerReceiver(activityReceiver, filter);
    }

    private void initView() {
        lyricView = (LrcView) findViewById(R.id.audio_lrc);
        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        iv_play_type = (ImageView) findViewById(R.id.iv_play_type);
        iv_hand = (ImageView) findViewById(R.id.iv_hand);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(CTL_ACTION);
        // Play is code 1, the right area 4 and the left area 3.
        switch (v.getId()) {
            case R.id.iv_play:
                intent.putExtra("control", 1);
                break;
            case R.id.rl_right:
                intent.putExtra("control", 4);
                break;
            case R.id.rl_left:
                intent.putExtra("control", 3);
                break;
            case R.id.iv_play_type:
                // cycles through order, single repeat and shuffle
                if (++playCircleStauts > 2) {
                    playCircleStauts = 0;
                }
                if (playCircleStauts == 0) {
                    iv_play_type.setImageResource(R.mipmap.shunxu);
                } else if (playCircleStauts == 1) {
                    iv_play_type.setImageResource(R.mipmap.danquxunhuan);

                } else if (playCircleStauts == 2) {
                    iv_play_type.setImageResource(R.mipmap.suiji);
                }
                intent.putExtra("control", playCircleStauts + 10);
                break;
        }
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the activity is destroyed before initBd ran.
        if (activityReceiver != null) {
            unregisterReceiver(activityReceiver);
        }
    }
}
