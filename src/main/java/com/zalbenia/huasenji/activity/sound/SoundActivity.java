/*
 * Shows a paged list of sound articles fetched from the server and opens one in
 * SoundDetailActivity when tapped. onCreate binds the views, builds the adapter over listSound,
 * requests page 0 and then wires the listeners. listSound is shared by the adapter and the
 * item-click handler, so list positions map straight to fetched items. page is shared by the
 * scroll listener, which advances it, and the response handlers, which step it back when a load
 * fails. A downward drag on the header opens a pop-up over a gray overlay.
 */
package com.zalbenia.huasenji.activity.sound;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.SoundAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.SoundBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.view.NinePatchPopWindow;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花声
 */

public class SoundActivity extends BaseActivity{
    private ListView listview;
    private RelativeLayout rl_header;
    private View view_gray;
    /**
     * Grows by appending each fetched page and is never cleared here, so positions of earlier rows
     * stay the same across loads.
     */
    private List<SoundBean> listSound;
    private SoundAdapter adapter;
    /**
     * Built on the first downward drag in showPop and reused after that.
     */
    private NinePatchPopWindow pop;
    /**
     * beginY holds the Y from ACTION_DOWN, and moveY holds the vertical distance measured at
     * ACTION_UP.
     */
    private float beginY,endY,moveY;
    /**
     * Zero-based page index sent with each request; incremented before a load and decremented when
     * that load fails.
     */
    private int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sound);
        initView();
        // initData must run after initView because it sets the adapter on listview.
        initData();
        initEvent();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        view_gray = findViewById(R.id.view_gray);
    }

    private void initData() {
        listSound = new ArrayList<SoundBean>();
        adapter = new SoundAdapter(context,listSound);
        listview.setAdapter(adapter);
        // The adapter is already attached, so rows appear as soon as the response is appended to
        // listSound.
        getSoundData();
    }

    private void initEvent() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listSound, the same list the adapter shows; the four extras are
                // read back by SoundDetailActivity.
                startActivity(new Intent(context,SoundDetailActivity.class).putExtra("url",listSound.get(position).getLinkUrl())
                        .putExtra("title",listSound.get(position).getTitle()).putExtra("imageUrl",listSound.get(position).getImgUrl())
                    .putExtra("des",listSound.get(position).getDescription()));
            }
        });

        // Tapping the gray overlay dismisses the pop-up; showPop makes the overlay visible.
        view_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // Treats a downward drag on the header as a pull that opens the pop-up.
        rl_header.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        beginY = event.getY();
                        Log.v("begin",""+beginY);
                        break;

                    case MotionEvent.ACTION_UP:

                        Log.v("end",""+event.getY());
                        // Positive when the finger moved down: down at 10 and up at 40 gives 30,
                        // which passes the 25-pixel threshold, while an upward drag gives a
                        // negative value and does nothing.
                        moveY = event.getY() - beginY;
                        beginY =0;
                        if(moveY>25){
                            showPop();
                        }
                        Log.v("move",moveY+"==");
                        break;
                }
                // Consuming every event, ACTION_DOWN included, is what lets the header receive the
                // later ACTION_UP; returning false on DOWN would end the gesture there.
                return true;
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checks only once scrolling has stopped, so a fling starts at most one load.
                if(scrollState ==SCROLL_STATE_IDLE ){
                    Log.d("getLastVisiblePosition",listview.getLastVisiblePosition()+"=="+page*Constant.offset+"9");
                    // Loads more when the last visible row is the last row of the current page:
                    // with page 0 that is position 9, and with page 1 it is offset + 9. The exact
                    // match means it fires only when scrolling stops with that row at the bottom.
                    if(listview.getLastVisiblePosition() == page*Constant.offset+9){
                        page++;
                        getSoundData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 显示弹出框
     */
    private void showPop() {
        // The first call only builds the window; later calls reuse it and call show.
        if(pop==null){
            pop = new NinePatchPopWindow(context,rl_header);
            pop.setGrayCallBack(new NinePatchPopWindow.ShowGrayCallBack() {
                @Override
                public void showGrayBg() {
                    view_gray.setVisibility(View.GONE);
                }
            });
        }else{
            pop.show();
        }
        // The overlay is shown on every call, behind the pop-up, so a tap on it dismisses the
        // window.
        view_gray.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the current page and page size as a UTF-8 JSON body and appends the returned items;
     * the progress dialog shown here is dismissed in every callback.
     */
    public void getSoundData(){
        try {
            MyMap map = new MyMap();
            map.put("page", page);
            map.put("count", Constant.offset);
            dialog.show();
            HttpUtil.post(this, "http://app.example/articles/getarticles", new ByteArrayEntity((JSON.toJSONString(map).getBytes("UTF-8"))), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("address", response.toString());
                        // Three outcomes by code: OK appends the items, the login error hands off
                        // to errorToLogion, and any other code steps page back.
                        if (Constant.OK == (response.getInt("code"))) {
                            List<SoundBean> listSoundTemp = JSON.parseArray(response.getString("data"), SoundBean.class);
                            // A null parse result leaves both the list and page unchanged.
                            if(listSoundTemp!=null){
                                listSound.addAll(listSoundTemp);
                                // Passes the same list the adapter already holds, then notifies it
                                // so the new rows are drawn.
                                adapter.setList(listSound);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (Constant.error_tologin == (response.getInt("code"))) {
                            Log.d("big_s", "error");
                            errorToLogion();
                        } else {
                            // Nothing came: the page is asked for again at the next scroll to the end.
                            page--;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Steps page back so the same page is requested again at the next scroll to
                    // the end.
                    page--;
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    page--;
                    dialog.dismiss();
                }

            });
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }
}
