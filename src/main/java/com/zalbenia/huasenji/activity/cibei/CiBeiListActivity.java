/*
 * Lists scripture entries in one of two modes picked by the "type" extra. Type 1 uses seven
 * hard-coded entries, hides the bottom bar and opens CibeiReadActivity on a tap. Any other type
 * shows MyApplication's list, opens NewShowLrcActivity on a tap and keeps the mini player bar. The
 * receiver is registered in onCreate and unregistered in onDestroy; it follows UPDATE_ACTION
 * broadcasts to switch the center icon and, outside type 1, the title. The center button sends
 * control 1 on CTL_ACTION, as in CiBeiActivity.
 */
package com.zalbenia.huasenji.activity.cibei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.CiBeiAdapter;
import com.zalbenia.huasenji.bean.CibeiBean;

import java.util.ArrayList;
import java.util.List;

public class CiBeiListActivity extends BaseActivity {
    private ListView listview;
    private CiBeiAdapter ciBeiAdapter;
    private RelativeLayout rl_header;
    private LinearLayout ll_bottom;
    private TextView title;
    private List<CibeiBean> list;
    public MediaPlayer mediaPlayer;
    private ImageView iv_center_play;
    private int playPosition=0;
    public static final String UPDATE_ACTION = "com.zalbenia.huasenji.action.UPDATE_ACTION"; //更新动作
    public static final String CTL_ACTION = "com.zalbenia.huasenji.action.CTL_ACTION"; //控制动作
    private ActivityReceiver activityReceiver;
    /**
     * Last update code seen, 17, 18 or 19, handled as in CiBeiActivity.
     */
    int status=17;
    /**
     * 1 for the fixed reading list; anything else (default 0) selects the shared playback list.
     */
    private int type=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cibeilist);
        type=getIntent().getIntExtra("type",0);
        initView();
        list=new ArrayList<>();
        if(type==1){
            // A tap at position p opens reading id p+1, which CibeiReadActivity maps to entry p of
            // fujingJson.json. The text shown therefore comes from the JSON entry at the same
            // position, not from a lookup by name.
            list.add(new CibeiBean("金刚经","http://media.example/Audio/pushameng.mp3"));
            list.add(new CibeiBean("心经","http://media.example/Audio/wudaofashi.mp3"));
            list.add(new CibeiBean("佛说阿弥陀经","http://media.example/Audio/xindingheshang.mp3"));
            list.add(new CibeiBean("地藏王菩萨本愿经","http://media.example/Audio/xinjing.mp3"));
            list.add(new CibeiBean("大佛顶首楞严经","http://media.example/Audio/yanjing.mp3"));
            list.add(new CibeiBean("千手千眼无碍大悲心陀罗尼","http://media.example/Audio/yinnengfashi.mp3"));
            list.add(new CibeiBean("妙法莲华经观世音菩萨普门品","http://media.example/Audio/yuanjing.mp3"));
        }else {
            // onResume checks list for null before using it, which covers this call returning
            // null.
            list= MyApplication.applicaiton.getListCibei();
        }
        ciBeiAdapter=new CiBeiAdapter(this,list);
        listview.setAdapter(ciBeiAdapter);
        initEvent();
        if(type==1)
            ll_bottom.setVisibility(View.GONE);
        else
            ll_bottom.setVisibility(View.VISIBLE);
        // Registered at once, unlike in CiBeiActivity, which waits for its JSON load; onDestroy
        // unregisters it.
        activityReceiver=new ActivityReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(UPDATE_ACTION);
        registerReceiver(activityReceiver,filter);
        showNinePop(rl_header);
    }


    private void initEvent() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adding 1 makes the id 1-based; CibeiReadActivity subtracts 1 before indexing.
                if(type==1){
                    startActivity(new Intent(context,CibeiReadActivity.class).putExtra("id",position+1));
                    return;
                }
                // The title is set from the tapped entry right away, before any broadcast reports
                // the track.
                title.setText(list.get(position).getName());
                startActivity(new Intent(context,NewShowLrcActivity.class).putExtra("position",position));
            }
        });
        iv_center_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CTL_ACTION);
                intent.putExtra("control",1);
                sendBroadcast(intent);

            }
        });
    }

    private void initView() {
        listview= (ListView) findViewById(R.id.listview);
        iv_center_play= (ImageView) findViewById(R.id.iv_center_play);
        title= (TextView) findViewById(R.id.title);
        rl_header= (RelativeLayout) findViewById(R.id.rl_header);
        ll_bottom= (LinearLayout) findViewById(R.id.ll_bottom);
    }

    /**
     * 返回按钮
     * @param view
     */
    @Override
    public void onClickBack(View view) {

        finish();
    }



    @Override
    public void onPause() {
        super.onPause();
        // Guarded because the field may be null when the screen pauses.
        if(mediaPlayer!=null){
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
        if (activityReceiver!=null) {
            unregisterReceiver(activityReceiver);
        }
    }
    public void setText(){
        // NewShowLrcActivity.current is the shared static index that CiBeiActivity's receiver also
        // writes. It must lie within list, which has seven entries in type 1 mode, or get throws.
        title.setText(list.get(NewShowLrcActivity.current).getName());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so the title follows whatever
        // index another screen stored in the meantime.
        if(list!=null){
            setText();
        }
    }

    public class ActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when absent, which leaves the icon and status unchanged.
            int update =intent.getIntExtra("update",-1);
            switch (update){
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
            // The mini player names the track playing (type 1 shows none).
            if(type!=1){
                // current defaults to 0 and must index list.
                title.setText(list.get(intent.getIntExtra("current",0)).getName());
            }
        }
    }
}
