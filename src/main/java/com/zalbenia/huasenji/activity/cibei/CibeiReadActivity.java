/*
 * Shows one scripture entry as slowly scrolling horizontal text. The "id" extra picks an entry of
 * fujingJson.json; a background thread parses the file, splits the entry into a title row plus
 * 20-character rows in list2, and then posts message 1. That message binds list2 to ll_read and,
 * after the next layout, scrolls to the right end, shows the view and starts a Timer. The Timer's
 * ticks (message 2) move the view 1 px left every 200 ms, and onDestroy cancels the Timer.
 */
package com.zalbenia.huasenji.activity.cibei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.CibeiReadAdapter;
import com.zalbenia.huasenji.bean.CibeiReadBean;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.view.HorizontialListView;
import com.zalbenia.huasenji.view.LinearLayoutForListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CibeiReadActivity extends BaseActivity {
    private HorizontialListView listview;
    private CibeiReadAdapter adapter;
    private RelativeLayout rl_header;
    private HorizontalScrollView scroll_view;
    private LinearLayoutForListView ll_read;
    /**
     * 1-based index into the parsed entries (default 1); jsonCibei reads entry id-1.
     */
    private int id;
    private List<CibeiReadBean> listRead;
    /**
     * Rows for the adapter: written by the background thread and read on the main thread only
     * after message 1.
     */
    List<String> list2=new ArrayList<>();
    private Timer timer;
    private int width;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cibei_read);
        listview= (HorizontialListView) findViewById(R.id.hlistview);
        rl_header= (RelativeLayout) findViewById(R.id.rl_header);
        ll_read = (LinearLayoutForListView)findViewById(R.id.ll_read);
        scroll_view= (HorizontalScrollView) findViewById(R.id.scroll_view);
        id=getIntent().getIntExtra("id",1);
        new Thread(){
            @Override
            public void run() {
                super.run();
                jsonCibei();
            }
        }.start();
        showNinePop(rl_header);
    }
    private void initScroll() {

        // Ticks start after 200 ms and repeat every 200 ms on the Timer's own thread, and posting
        // to handler moves each scroll onto the main thread. At 1 px per tick the text moves 5 px
        // per second, so 1000 px takes 200 s.
        timer = new Timer();
        timer.schedule(new TimerTask() {

                           @Override
                           public void run() {
                               handler.sendEmptyMessage(2);
                           }
                       },
                200, 200);
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter=new CibeiReadAdapter(context,list2,scroll_view);
                    ll_read.setAdapter(adapter);
                    ll_read.bindLinearLayout(0);
                    scroll_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed on its first call so only one Timer starts. Otherwise each
                            // later layout pass would start another, and onDestroy cancels just
                            // the one held in timer.
                            scroll_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // Starts at the right end so the -1 px ticks walk back toward the left
                            // edge; once scroll reaches 0, further ticks do not move it.
                            scroll_view.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                            scroll_view.setVisibility(View.VISIBLE);
                            initScroll();
                        }
                    });
                    break;

             case 2:
                    scroll_view.smoothScrollBy(-1, 0);
                    width--;
                    break;
            }
        }};

    public List<CibeiReadBean> jsonCibei() {
        try {
            InputStream inputStream= getAssets().open("fujingJson.json");
            BufferedReader br=new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buffer=new StringBuffer();
            String str;
            while ((str=br.readLine())!=null){
                buffer.append(str);
            }
            listRead= JSON.parseArray(buffer.toString(), CibeiReadBean.class);
            // An id outside 1 to the number of entries throws here. The catch below prints the
            // trace, no message 1 is sent and the text never appears.
            String str2=listRead.get(id-1).getContent();
            int count=0;
            list2.clear();
            list2.add(listRead.get(id-1).getTitle());
            // Same 20-character split as CiBeiActivity's receiver: 50 characters give rows of 20,
            // 20 and 10 after the title.
            String temp=str2.substring(count, (count+20)>str2.length()?str2.length():count+20);
            list2.add(temp);
            while(temp.length()==20){
                count+=20;
                temp=str2.substring(count, (count+20)>str2.length()?str2.length():count+20);
                list2.add(temp);
            }
            // Posted only after list2 is complete, so the adapter built for message 1 sees every
            // row.
            handler.sendEmptyMessage(1);
            inputStream.close();
            return listRead;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    private void initTxt() {
        try {
            InputStream inputStream= getAssets().open("jingshu.txt");
            BufferedReader br=new BufferedReader(new InputStreamReader(inputStream));
            List<String> list=new ArrayList<>();
            String str;
            while ((str=br.readLine())!=null){
                list.add(str);
            }
            // Inserts the file's lines in reverse order ahead of any rows already in list2. Lines
            // a, b, c go in as c at 0, b at 1 and a at 2, giving c, b, a followed by the old rows.
            for (int i=0;i<list.size();i++){
                list2.add(i,list.get(list.size()-i-1));
            }
            handler.sendEmptyMessage(1);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sums the items' measured widths, sets that as the list's width, and scrolls to the end. It
     * does nothing while the adapter field is null.
     */
    public void setListViewWidthBasedOnChildren(HorizontialListView listView) {
        // 获取ListView对应的Adapter
        listView.getAdapter();
        // Tests the adapter field; the value returned by getAdapter above is discarded.
        if (adapter == null) {
            return;
        }

        int totalWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural width.
            // Items 100, 150 and 80 px wide give a total, and a list width, of 330.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalWidth += listItem.getMeasuredWidth(); // 统计所有子项的总宽度
        }
        Log.i("wd",totalWidth+"==");
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = totalWidth;
        listView.setLayoutParams(params);
        listView.scrollTo(totalWidth);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks, which the Timer thread would otherwise keep posting as message 2 after
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
