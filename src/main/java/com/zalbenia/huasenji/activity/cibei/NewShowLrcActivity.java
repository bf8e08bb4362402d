package com.zalbenia.huasenji.activity.cibei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.cibei.lrc.LrcView;
import com.zalbenia.huasenji.activity.my.BaseActivity;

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
	
	public static int current=0;
	
	private int position;// 播放的音乐位置
	
	private ActivityReceiver activityReceiver;
	
	
	int status = 17;
	
	
	
	private int mPalyTimerDuration = 1000;
	
	// 播放结束后下一首处理状态
	int playCircleStauts = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newlrc);
		// initEvent attaches listeners to the views, so initView must run before it.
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
				// Only user drags are sent; the handler's own setProgress calls also fire this
				// listener, and broadcasting those would echo the position back as a seek.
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
		// Falls back to 0 when the intent carries no position.
		position = getIntent().getIntExtra("position", 0);
		initLrc();
		initBd();
	}
	
	
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 is handled; any other what value is ignored.
			if(msg.what == 1){
				lyricView.seekLrcToTime(progress);
				seekbar.setProgress(progress);
				// current is static and shared, so a differing value means the track changed; the
				// lyrics are reloaded only then, not on every progress tick.
				if (position != current) {
					position = current;
					initLrc();
				}
			}
		};
	};
}
