package com.zalbenia.huasenji.activity.cibei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.cibei.lrc.LrcRow;
import com.zalbenia.huasenji.activity.cibei.lrc.LrcView;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.util.Log;

import java.util.List;

public class NewShowLrcActivity extends BaseActivity implements View.OnClickListener {
    private LrcView lyricView;
    private SlidingDrawer slidingDrawer;
    private ImageView iv_play;
    private ImageView iv_play_type;
    private ImageView iv_hand;
    private RelativeLayout rl_left;
    private RelativeLayout rl_right;
    private SeekBar seekbar;
    private int duration;
    /**
     * Starts at 17, the value for which the receiver shows the play icon.
     */
    int status = 17;
    public static int current = 0;
    private int position;
    private int progress;
    int playCircleStauts = 0;
    private ActivityReceiver activityReceiver;

    /** Follows the playback state broadcast by the player service. */
    public class ActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An update code other than 17, 18 or 19, or a missing one (-1), changes neither icon
            // nor status, but the timing fields and message 1 still go out.
            int update = intent.getIntExtra("update", -1);
            // current is static, so the last broadcast value outlives this activity instance.
            current = intent.getIntExtra("current", 0);
            progress = intent.getIntExtra("progress", 0);
            duration = intent.getIntExtra("duration", 0);
            handler.sendEmptyMessage(1);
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
        // The last lyric row's time becomes the seek bar maximum; the list must be non-empty or
        // get(size - 1) throws.
        Log.d("times", lrcRows.get(lrcRows.size() - 1).time + "");
        duration = (int) (lrcRows.get(lrcRows.size() - 1).time);
        seekbar.setMax(duration);
        Log.i("max", duration + "----------------");
    }

    private void initBd() {
        // Sends control 6 with the track position to the player, then starts listening for its
        // update broadcasts.
        Intent intent1 = new Intent("com.zalbenia.huasenji.action.CTL_ACTION");
        intent1.putExtra("control", 6);
        intent1.putExtra("position", position);
        sendBroadcast(intent1);

        activityReceiver = new ActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalbenia.huasenji.action.UPDATE_ACTION");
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
        // A click on an id not listed below still sends this intent, with no control extra.
        Intent intent = new Intent("com.zalbenia.huasenji.action.CTL_ACTION");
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
                // Sends 10, 11 or 12 for order, single repeat and shuffle; tapping while on 2
                // wraps to 0 and sends 10.
                intent.putExtra("control", playCircleStauts + 10);
                break;
        }
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when initBd never ran, since unregistering a receiver that was never
        // registered throws.
        if (activityReceiver != null) {
            unregisterReceiver(activityReceiver);
        }
    }
}
