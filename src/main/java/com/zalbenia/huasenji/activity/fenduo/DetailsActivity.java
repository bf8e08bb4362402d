/*
 * Lists the detail records of one shop and offers WeChat sharing. onCreate sets up the ListView
 * with an adapter over a list that getData later fills from a POST request. The launching intent
 * supplies the shop id, and a non-empty "life" extra switches both the endpoint and the response
 * key that holds the array. A dialog from the base class is shown before the request and dismissed
 * in both result callbacks. The more button opens a popup whose callback routes to the two share
 * methods.
 */
package com.zalbenia.huasenji.activity.fenduo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.TestActivity;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.product.DetailsAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.ShopInfoDetailBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.view.MorePopWindow;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分多
 */
public class DetailsActivity extends BaseActivity {

    private ListView listView;
    private List<ShopInfoDetailBean> list;
    private DetailsAdapter detailsAdapter;
    private RelativeLayout rl_header;
    private MorePopWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws for a window feature requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_details);
        initView();
        initData();
        showNinePop(rl_header);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }

    private void initData() {
        list = new ArrayList<>();
        // The adapter wraps the same list object that getData later appends to, so a notify is
        // enough to show new rows.
        detailsAdapter = new DetailsAdapter(this, list);
        listView.setAdapter(detailsAdapter);
        getData();
    }

    public void onClickTongPao(View v) {
        startActivity(new Intent(this, TestActivity.class));
    }

    // 返回
    @Override
    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onClickMore(View view) {
        // The popup is built on the first tap and only shown again afterwards; the share callback
        // is set again on every tap.
        if (pop == null) {
            pop = new MorePopWindow(context, view);
        } else {
            pop.show();
        }
        pop.setCallBack(new MorePopWindow.ShareCallBack() {
            @Override
            public void shareTo(int type) {
                switch (type) {
                    // Only these two type codes trigger sharing; any other value is ignored.
                    case 4387:
                        shareWechat();
                        break;
                    case 4388:
                        shareWechatMoments();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void getData() {
        try {
            MyMap myMap = new MyMap();
            // A missing sid falls back to 0, and that value is still sent.
            myMap.put("sid", getIntent().getIntExtra("sid", 0));
            Log.v("sid", getIntent().getIntExtra("sid", 0) + "sid");
            dialog.show();

            String url = "shop/shopinfo";
            // TextUtils.isEmpty treats both a missing and an empty extra as absent, so only a real
            // value selects the scenery endpoint and, below, the "data" key.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("life"))) {
                url = "shops/getshopscenery";
            }

            HttpUtil.post(context, "http://app.flowershop.example/" + url,
                    new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // Dismissed before code is read, so the dialog also closes when
                                // the body lacks it and getInt throws JSONException.
                                dialog.dismiss();
                                if (Constant.OK == response.getInt("code")) {

                                    String key = "content";
                                    if (!TextUtils.isEmpty(getIntent().getStringExtra("life"))) {
                                        key = "data";
                                    }
                                    List<ShopInfoDetailBean> listTemp = JSON.parseArray(
                                            response.getString(key), ShopInfoDetailBean.class);
                                    // Rows are appended rather than replaced, so a second getData
                                    // call would repeat them; a null or empty array leaves the
                                    // list untouched.
                                    if (listTemp != null && listTemp.size() > 0) {
                                        list.addAll(listTemp);
                                        detailsAdapter.setList(list);
                                        detailsAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            // A failure with a JSON error body closes the dialog and adds no rows.
                            dialog.dismiss();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //分享微信
    private void shareWechat() {
        // Shares the fixed title and text as a webpage link with the constant logo image through
        // ShareSDK's WeChat platform; shareWechatMoments differs only in the target platform.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setText("百合日记");
        sp.setTitle("百合日记");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl("http://wd.flowershop.example/retail");
        sp.setImageUrl(Constant.Logo);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);
    }

    //分享至朋友圈
    private void shareWechatMoments() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setText("百合日记");
        sp.setTitle("百合日记");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl("http://wd.flowershop.example/retail");
        sp.setImageUrl(Constant.Logo);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.share(sp);
    }


}
