/*
 * Shows a map page from the app's assets in a WebView and places markers on it from a server list.
 * Each time a page finishes loading, the coordinates in Constant go to the page's initqqq
 * function. Today's pid and those coordinates are then posted to the myfriend endpoint. The page's
 * init function is called once per returned entry with a quoted latitude, longitude and head
 * string. The isDefned preference, read in initData, limits the markers to the first entry when
 * true.
 */
package com.zalbenia.huasenji.activity.tongpao.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.MapSettingActivity;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.SurroundBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.zalbenia.huasenji.util.ToastUtil;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends BaseFragment {

    private WebView mWebview;
    private LatLng latLng;
    private ImageView iv_setting;
    private String todayPid;
    /**
     * isFirstTime becomes false once the view is built; isDefined comes from the isDefned
     * preference and defaults to true.
     */
    private boolean isFirstTime = true, isDefined;
    private int pid;

    @Override
    protected void initEvent() {
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), MapSettingActivity.class), 1);
            }
        });
        // onPageFinished fires for every load in this WebView, so the location refresh, initqqq
        // call and marker request repeat on each one.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CommonUtil.getLocation(getActivity());
                // The coordinates are concatenated unquoted, so the page receives them as numeric
                // arguments.
                mWebview.loadUrl("javascript:initqqq(" + Constant.latitude + "," + Constant.longitude + ")");
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        getNativeData();
    }

    private void getNativeData() {
        todayPid = PreferenceUtils.getPrefString(getActivity(), "Today_pid", "");
        isDefined = PreferenceUtils.getPrefBoolean(getActivity(), "isDefned", true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_map, null);
        mWebview = (WebView) view.findViewById(R.id.mWebview);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        mWebview.loadUrl("file:///android_asset/index.html");
        WebSettings set = mWebview.getSettings();
        set.setJavaScriptEnabled(true);
        set.setSupportZoom(true);
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);
        set.setAllowFileAccess(true);
        set.setAllowFileAccessFromFileURLs(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 is 8,388,608 bytes of application cache.
        mWebview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getActivity().getCacheDir().getAbsolutePath();
        mWebview.getSettings().setAppCachePath(appCachePath);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        isFirstTime = false;
        return view;
    }

    private void getData() {
        try {
            MyMap myMap = new MyMap();
            // pid falls back to the string 0 when Today_pid has never been stored.
            myMap.put("pid", "" + PreferenceUtils.getPrefString(getActivity(), "Today_pid", "0"));
            myMap.put("longitude", Constant.longitude);
            myMap.put("latitude", Constant.latitude);
            HttpUtil.post(getActivity(), "http://api.shop.example/show/myfriend",
                    new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                Log.i("xx", "" + response.toString());
                                try {
                                    // The list is used only when code reads as 1 and data is not a
                                    // JSON object. Code 1 with an array goes on, while code 1 with
                                    // {} or any other code shows the purchase toast and adds no
                                    // markers.
                                    if (!"1".equals(response.getString("code"))
                                            || response.getString("data").startsWith("{")) {
                                        ToastUtil.showToast("该功能需购买花笙记服装方可使用");
                                        return;
                                    }
                                    List<SurroundBean> list = JSON.parseArray(response.getString("data"), SurroundBean.class);
                                    if (list != null) {
                                        // With isDefined true only the first entry is drawn; an
                                        // empty list draws nothing either way.
                                        if (isDefined) {
                                            if (list.size() > 0) {
                                                List<SurroundBean> surroundBeanList = new ArrayList<>();
                                                surroundBeanList.add(list.get(0));
                                                setMarks(surroundBeanList);
                                            }
                                        } else setMarks(list);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (Error error) {
                                error.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMarks(List<SurroundBean> list) {
        // Each entry makes its own javascript: call, so the page's init receives a one-element
        // array per marker.
        for (int index = 0; index < list.size(); index++) {
            String latAndLon = list.get(index).getLatitude() + "," + list.get(index).getLongitude();
            String url = list.get(index).getHead();
            // For latitude 30.5, longitude 114.3 and head a.png the string is 30.5,114.3,a.png,
            // passed as init(["30.5,114.3,a.png"]).
            String arrs = latAndLon + "," + url;
            mWebview.loadUrl("javascript:init([" + toJsString(arrs) + "])");//设置覆盖物函数
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstTime) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
