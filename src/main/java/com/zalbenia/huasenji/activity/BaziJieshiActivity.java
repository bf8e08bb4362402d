/*
 * Screen that casts a bazi chart from birth details in its starting Intent. It sends them in one
 * GET request to a paipan web service and fills five text views from the reply. The name is shown
 * at once. The lunar date, four pillars, nayin and zodiac animal appear only when the reply has
 * status 0, and the loading dialog from BaseActivity covers the wait.
 */
package com.zalbenia.huasenji.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.bean.BaziBean;
import com.zalbenia.huasenji.util.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 八字解释：按日历页填的出生信息排八字，显示农历生辰、四柱、纳音和生肖。
 */
public class BaziJieshiActivity extends BaseActivity {
    private TextView tv_name, tv_nongli, tv_bazi, tv_nayin, tv_animal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bazi_jieshi);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_nongli = (TextView) findViewById(R.id.tv_nongli);
        tv_bazi = (TextView) findViewById(R.id.tv_bazi);
        tv_nayin = (TextView) findViewById(R.id.tv_nayin);
        tv_animal = (TextView) findViewById(R.id.tv_animal);
        // The name is set before the request, so it still shows if the lookup fails.
        tv_name.setText(getIntent().getStringExtra("name"));
        getBazi();
    }

    private void getBazi() {
        try {
            // Year, month, day, hour and minute are read as string extras and go in unescaped;
            // only name and city are URL-encoded as UTF-8. Sex is an int extra that defaults to 1,
            // and istaiyang is fixed at 0. URLEncoder.encode fails on a null string, so a missing
            // name or city lands in the outer catch before any request is sent.
            String url = "http://api.jisuapi.com/bazi/paipan?year=" + getIntent().getStringExtra("year")
                    + "&month=" + getIntent().getStringExtra("month")
                    + "&day=" + getIntent().getStringExtra("day")
                    + "&hour=" + getIntent().getStringExtra("hour")
                    + "&minute=" + getIntent().getStringExtra("minute")
                    + "&sex=" + getIntent().getIntExtra("sex", 1)
                    + "&name=" + URLEncoder.encode(getIntent().getStringExtra("name"), "UTF-8")
                    + "&city=" + URLEncoder.encode(getIntent().getStringExtra("city"), "UTF-8")
                    + "&istaiyang=" + "0"
                    + "&appkey=" + "YOUR_JISUAPI_APPKEY";
            // The dialog is shown only after the URL is built, so an encoding failure leaves no
            // dialog open; both callbacks dismiss it.
            dialog.show();
            HttpUtil.get(url, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    dialog.dismiss();
                    try {
                        // Any other status leaves the four result views blank; a missing key or a
                        // parse error is caught below and only printed.
                        if (response.getInt("status") == 0) {
                            BaziBean bean = JSON.parseObject(response.getString("result"), BaziBean.class);
                            // The lunar year gets the 年 suffix, the month and day are joined
                            // directly, and the hour follows after a space.
                            tv_nongli.setText(bean.getLunaryear() + "年" + bean.getLunarmonth() + bean.getLunarday() + " " + bean.getLunarhour());
                            // The pillar and nayin lists are each joined with single spaces into
                            // one line.
                            tv_bazi.setText(TextUtils.join(" ", bean.getBazi()));
                            tv_nayin.setText(TextUtils.join(" ", bean.getNayin()));
                            tv_animal.setText(bean.getAnimal());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
