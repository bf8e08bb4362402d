/*
 * Shows the user's friends list from a single server request made in onCreate. The data object in
 * the reply carries bigbrother and brother fields, each either the string false or JSON. The big
 * brother, if any, becomes the first row, and the adapter is told whether that row is present. The
 * adapter is attached only after a successful reply with code Constant.OK; otherwise the list view
 * stays empty.
 */
package com.zalbenia.huasenji.activity.my;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.BrotherAdapter;
import com.zalbenia.huasenji.bean.BrotherBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBrothersActivity extends BaseActivity {

    private ListView listview;
    private List<BrotherBean> list;
    private TextView nickname,tv_code;
    private ImageView iv_avatar;
    /**
     * Set only from the reply's bigbrother field; while it is null, the adapter is told that no
     * big-brother row leads the list.
     */
    private BrotherBean bigBrother;
    private RelativeLayout rl_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybrother);

        // initView must come before initData because the success callback calls setAdapter on
        // listview.
        initView();
        initData();
        showNinePop(rl_header);
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }

    private void initData() {
        try {
            // Created before the request so the callback can append to it.
            list =new ArrayList<>();

            Log.i("map",JSON.toJSONString(new MyMap()));
            dialog.show();
            HttpUtil.post(this,"http://api.shopservice.example//user/friends",new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")),new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("history",response.toString());
                        if(Constant.OK==response.getInt("code")){

                            List<BrotherBean> listTemp =null;
                            // The server sends the literal string false when there is no entry, so
                            // the value is compared as a string before parsing. A missing data or
                            // brother key makes getJSONObject or getString throw JSONException,
                            // which is caught below, and then no adapter is set.
                            if(!response.getJSONObject("data").getString("brother").equals("false")){
                                listTemp=JSON.parseArray(response.getJSONObject("data").getString("brother"),BrotherBean.class);
                            }
                            if(!response.getJSONObject("data").getString("bigbrother").equals("false")){
                                bigBrother=JSON.parseObject(response.getJSONObject("data").getString("bigbrother"),BrotherBean.class);
                            }
                            // The big brother, when there is one, goes first.
                            if(bigBrother!=null){
                                list.add(bigBrother);
                            }
                            if(listTemp!=null)
                            list.addAll(listTemp);
                            // Example: a bigbrother object and a brother array of two give three
                            // rows with the flag true; bigbrother false and the same array give
                            // two rows with the flag false.
                            listview.setAdapter(new BrotherAdapter(context,list,bigBrother!=null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Failures only close the dialog; no adapter is set and no message is shown.
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
