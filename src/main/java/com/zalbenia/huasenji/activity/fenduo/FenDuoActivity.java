/*
 * Shows the shop list. onCreate builds the ListView and its adapter, then getData posts an empty
 * parameter map and appends the returned "shoplist" array to the adapter's list. A response code
 * equal to Constant.error_tologin goes to the base class's errorToLogion instead. showPop pairs a
 * popup that is built once with a gray overlay view, and the popup's callback hides that overlay
 * again.
 */
package com.zalbenia.huasenji.activity.fenduo;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.FenDuoAdapter;
import com.zalbenia.huasenji.bean.FenDuoBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.view.MyRelativeLayout;
import com.zalbenia.huasenji.view.NinePatchPopWindow;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FenDuoActivity extends BaseActivity {

    private ListView listView;
    private List<FenDuoBean> list;
    private FenDuoAdapter fenDuoAdapter;
    private RelativeLayout rl_header;
    private NinePatchPopWindow pop;
    private View view_gray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fenduo);
        initView();
        initData();
        initEvent();
        showNinePop(rl_header);
    }


    private void initEvent() {

    }


    private void showPop() {
        if (pop == null) {
            // Created once and anchored to the header; the gray callback is set only here, which
            // is enough because later calls reuse the same popup.
            pop = new NinePatchPopWindow(context, rl_header);
            pop.setGrayCallBack(new NinePatchPopWindow.ShowGrayCallBack() {
                @Override
                public void showGrayBg() {
                    view_gray.setVisibility(View.GONE);
                }
            });
        } else {
            pop.show();
        }
        // Shown on every call and stays visible until the popup calls showGrayBg.
        view_gray.setVisibility(View.VISIBLE);
    }

    private float moveY, beginY, endY;

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);


        // The layout's rl_header must be a MyRelativeLayout, or this cast throws
        // ClassCastException.
        rl_header = (MyRelativeLayout) findViewById(R.id.rl_header);


        view_gray = findViewById(R.id.view_gray);
    }

    private void initData() {
        list = new ArrayList<>();
        // The adapter shares the list that getData appends to.
        fenDuoAdapter = new FenDuoAdapter(this, list);
        listView.setAdapter(fenDuoAdapter);
        getData();
    }

    private void getData() {
        try {
            MyMap myMap = new MyMap();
            // Shown before the request; each callback below dismisses it.
            dialog.show();
            HttpUtil.post(context, "http://app.flowershop.example/shop/shoplist",
                    new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // Dismissed before code is read, so a response without it still
                                // closes the dialog.
                                dialog.dismiss();
                                if (Constant.OK == response.getInt("code")) {
                                    List<FenDuoBean> listTemp = JSON.parseArray(
                                            response.getString("shoplist"), FenDuoBean.class);
                                    // Appending means a repeated getData duplicates rows; a null
                                    // or empty array leaves the screen as it was.
                                    if (listTemp != null && listTemp.size() > 0) {
                                        list.addAll(listTemp);
                                        fenDuoAdapter.setList(list);
                                        fenDuoAdapter.notifyDataSetChanged();
                                    }
                                } else if (Constant.error_tologin == response.getInt("code")) {
                                    errorToLogion();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            // A failure with a non-JSON error body closes the dialog here.
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Covers failures whose error body parsed as JSON; with the overload
                            // above, the dialog closes whichever form the error body takes.
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            dialog.dismiss();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //返回
    @Override
    public void onClickBack(View view) {
        finish();
    }
}
