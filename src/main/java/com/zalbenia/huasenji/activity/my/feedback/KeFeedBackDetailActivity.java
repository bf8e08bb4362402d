/*
 * Shows the replies to one feedback entry. onCreate binds the views first, then initData posts a
 * JSON body whose fid comes from the launching intent's "id" extra. The response handler writes to
 * listview, which is why the binding must already have happened. On a Constant.OK code, the "data"
 * array is parsed into FeedBackDetailBean items and shown through a KefeedDetailAdapter. Any other
 * code toasts the server's errmsg, and JSON or encoding exceptions are caught without further
 * action.
 */
package com.zalbenia.huasenji.activity.my.feedback;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.KefeedDetailAdapter;
import com.zalbenia.huasenji.bean.FeedBackDetailBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class KeFeedBackDetailActivity extends BaseActivity {
    private ListView listview;
    private RelativeLayout rl_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_feedback_detail);

        initView();
        initData();
    }

    // 请求数据
    private void initData() {
        MyMap map = new MyMap();
        // A missing "id" extra falls back to 0, and that 0 is still sent as fid.
        map.put("fid",getIntent().getIntExtra("id", 0));
        try {
            HttpUtil.post(this.context, "http://app.shop.example/feedback/replydetail",new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8"))
                    , new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // If "code", "data" or "errmsg" is absent, getInt or getString
                                // throws JSONException, which the catch below absorbs with no
                                // message.
                                if(response.getInt("code")==Constant.OK){
                                    List<FeedBackDetailBean> list = JSON.parseArray(response.getString("data"), FeedBackDetailBean.class);
                                    // A null or empty array sets no adapter, so on first load the
                                    // list simply stays blank.
                                    if(list!=null&&list.size()>0){
                                        listview.setAdapter(new KefeedDetailAdapter(context,list));
                                    }
                                }else{
                                    ToastUtil.showToast(response.getString("errmsg"));
                                }
                            } catch (JSONException e) {
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
        }

    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }

}
