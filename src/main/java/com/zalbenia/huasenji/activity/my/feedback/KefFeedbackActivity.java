/*
 * Lists the user's feedback entries and opens the detail screen for a tapped one. initData posts
 * an empty JSON map. On a Constant.OK response it parses the "data" array into FeedBackBean items,
 * stores them in the list field and shows them through a KefeedAdapter; any other code toasts
 * errmsg. initEvent's click handler reads that same list field by position and forwards the
 * entry's id to KeFeedBackDetailActivity as the "id" extra.
 */
package com.zalbenia.huasenji.activity.my.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.KefeedAdapter;
import com.zalbenia.huasenji.bean.FeedBackBean;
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

public class KefFeedbackActivity extends BaseActivity {
    /**
     * Assigned only in the response handler. The click handler indexes into it, so row positions
     * match the adapter built from this same list.
     */
    private List<FeedBackBean> list;
    private ListView listview;
    private RelativeLayout rl_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_feedback);
        initView();
        initData();
        initEvent();
        // Runs after initView because it receives rl_header, which is null until findViewById has
        // run.
        showNinePop(rl_header);
    }

    private void initEvent() {
        //跳转到客服回复页面
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // KeFeedBackDetailActivity reads this extra with getIntExtra and a default of 0,
                // so the id only arrives if getId yields an int.
                startActivity(new Intent(context,KeFeedBackDetailActivity.class).putExtra("id",list.get(position).getId()));
            }
        });
    }

    // 请求数据
    private void initData() {

        MyMap map = new MyMap();
        try {
            HttpUtil.post(this.context, "http://app.shop.example/feedback/reply",new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8"))
                    , new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        if(response.getInt("code")==Constant.OK){
                            list = JSON.parseArray(response.getString("data"), FeedBackBean.class);
                            if(list!=null&&list.size()>0){
                                listview.setAdapter(new KefeedAdapter(context,list));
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
