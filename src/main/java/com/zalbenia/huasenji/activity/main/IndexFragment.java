/*
 * Shows the home grid with nine badge counters and fills them from the server. initView looks up
 * the nine badge TextViews. initData, which also runs on every onResume, posts a notice request; a
 * success response is spread across the badges in server order. A second, local path,
 * setTextValue, reads a stored count from preferences. It first has getKey store a key in the
 * shared native_key field, and settext then reads that key, so the two calls must run in that
 * order.
 */
package com.zalbenia.huasenji.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.fragment.BaseFragment;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends BaseFragment {


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Because onResume calls initData again, the badge request is re-sent each time the
        // fragment comes back to the foreground.
        getIndexNotice();
    }

    private void getIndexNotice() {
        MyMap map = new MyMap();
        // The request body is the JSON form of this map, {"cid":0}, encoded as UTF-8 bytes.
        map.put("cid", 0);
        try {
            HttpUtil.post(getActivity(), "http://app.example/notice/index", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.v("things", response.toString());

                    try {
                        // Only a response whose code reads as "1" updates the badges. Any other
                        // code leaves them unchanged, and a missing code field throws
                        // JSONException, which is printed here.
                        if ("1".equals(response.getString("code"))) {
                            setJiaobiao(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    // The server returns the badge counts as a list of nine entries in fixed module order
    private void setJiaobiao(JSONObject response) throws JSONException {
        // Each index fills one badge. For example, if data[5].nums is "3", tv_tongpao shows 3. If
        // data has fewer than nine entries, the first missing index throws, and the badges already
        // set stay updated.
        settextServer(tv_fenduo, response.getJSONArray("data").getJSONObject(0).getString("nums"));
        settextServer(tv_shengsheng, response.getJSONArray("data").getJSONObject(1).getString("nums"));
        settextServer(tv_shenghuo, response.getJSONArray("data").getJSONObject(2).getString("nums"));
        settextServer(tv_dongxi, response.getJSONArray("data").getJSONObject(3).getString("nums"));
        settextServer(tv_my, response.getJSONArray("data").getJSONObject(4).getString("nums"));
        settextServer(tv_tongpao, response.getJSONArray("data").getJSONObject(5).getString("nums"));
        settextServer(tv_yinguo, response.getJSONArray("data").getJSONObject(6).getString("nums"));
        settextServer(tv_calendar, response.getJSONArray("data").getJSONObject(7).getString("nums"));
        settextServer(tv_cibei, response.getJSONArray("data").getJSONObject(8).getString("nums"));
    }


    /**
     * An empty string or "0" hides the badge with INVISIBLE, so it keeps its layout space; "12"
     * makes it visible with text 12. A null TextView, meaning the views are not yet bound, is
     * skipped.
     */
    private void settextServer(TextView tv, String nums) {
        if (tv != null) {
            if (TextUtils.isEmpty(nums) || "0".equals(nums)) {
                tv.setVisibility(View.INVISIBLE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(nums);
            }
        }
    }


    /**
     * Reads the preference stored under native_key with a default of 0. A positive value is shown
     * as text, and 0 or a missing value hides the badge. native_key must already have been set by
     * getKey.
     */
    private void settext(TextView tv, int content) {
        if (tv != null) {
            if (PreferenceUtils.getPrefInt(getActivity(), native_key, 0) > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(PreferenceUtils.getPrefInt(getActivity(), native_key, 0) + "");
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Accepts 1 to 9. Other values leave native_key and every badge untouched. The numbering here
     * differs from the server order: 6 is yinguo and 9 is tongpao, while the server list puts
     * tongpao at index 5.
     */
    public void setTextValue(int i) {
        getKey(i);
        switch (i) {
            case 1:
                settext(tv_fenduo, i);
                break;
            case 2:
                settext(tv_shengsheng, i);
                break;
            case 3:
                settext(tv_shenghuo, i);
                break;
            case 4:
                settext(tv_dongxi, i);
                break;
            case 5:
                settext(tv_my, i);
                break;
            case 6:
                settext(tv_yinguo, i);
                break;
            case 7:
                settext(tv_calendar, i);
                break;
            case 8:
                settext(tv_cibei, i);
                break;
            case 9:
                settext(tv_tongpao, i);
                break;

        }
    }

    /**
     * Shared between getKey, which writes it, and settext, which reads it. It holds the key from
     * the latest setTextValue call and is null before the first one.
     */
    private String native_key;

    private void getKey(int content) {
        switch (content) {
            case 1:
                native_key = "fenduo";
                break;
            case 2:
                native_key = "shengsheng";
                break;
            case 3:
                native_key = "shenghuo";
                break;
            case 4:
                native_key = "dongxi";
                break;
            case 5:
                native_key = "my";
                break;
            case 6:
                native_key = "yinguo";
                break;
            case 7:
                native_key = "calendar";
                break;
            case 8:
                native_key = "cibei";
                break;
            case 9:
                native_key = "tongpao";
                break;

        }
    }

    private TextView tv_fenduo;
    private TextView tv_shengsheng;
    private TextView tv_shenghuo;
    private TextView tv_dongxi;
    private TextView tv_my;
    private TextView tv_yinguo;
    private TextView tv_calendar;
    private TextView tv_cibei;
    private TextView tv_tongpao;

    @Override
    protected View initView() {
        // The badge fields stay null until this runs, which is why both setters check for null.
        View view = View.inflate(getActivity(), R.layout.fragment_index, null);
        tv_fenduo = (TextView) view.findViewById(R.id.tv_fenduo);
        tv_shengsheng = (TextView) view.findViewById(R.id.tv_shengsheng);
        tv_shenghuo = (TextView) view.findViewById(R.id.tv_shenghuo);
        tv_dongxi = (TextView) view.findViewById(R.id.tv_dongxi);
        tv_my = (TextView) view.findViewById(R.id.tv_my);
        tv_yinguo = (TextView) view.findViewById(R.id.tv_yinguo);
        tv_calendar = (TextView) view.findViewById(R.id.tv_calendar);
        tv_cibei = (TextView) view.findViewById(R.id.tv_cibei);
        tv_tongpao = (TextView) view.findViewById(R.id.tv_tongpao);

        return view;
    }

    private void setInitData() {

        // Runs i from 1 through 9, one call per badge.
        for (int i = 1; i < 10; i++) {
            setTextValue(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
