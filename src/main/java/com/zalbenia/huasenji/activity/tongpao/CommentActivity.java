/*
 * Lists the comments on one dynamic post and lets the user add a comment. initData rebuilds a
 * DynamicDetailBean from the JSON string in the commets extra and shows it through
 * DynamicCommentsAdapter. postComment sends the typed text with the post id from the id extra. On
 * success the screen clears the input and closes; on a server error code it shows the returned
 * errmsg.
 */
package com.zalbenia.huasenji.activity.tongpao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.DynamicCommentsAdapter;
import com.zalbenia.huasenji.bean.DynamicDetailBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
    private ListView comment_listview;
    private ImageView comment_iv_comment;
    private EditText comment_et_input;
    private DynamicDetailBean dynamicBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comments);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        comment_et_input = (EditText)findViewById(R.id.comment_et_input);
        comment_iv_comment = (ImageView)findViewById(R.id.comment_iv_comment);
        comment_listview = (ListView)findViewById(R.id.comment_listview);
    }

    private void initData() {
        // A missing or empty extra leaves dynamicBean null, and the list then gets no adapter.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("commets"))){
            dynamicBean = JSON.parseObject(getIntent().getStringExtra("commets"),DynamicDetailBean.class);
        }
        // The adapter is attached only when the bean has comment content.
        if(dynamicBean!=null&&dynamicBean.getCContent()!=null){
            comment_listview.setAdapter(new DynamicCommentsAdapter(context,dynamicBean));
        }
    }

    private void initEvent() {
        comment_iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
    }

    /**
     * 发表评论
     */
    private void postComment() {
        MyMap map = new MyMap();
        // A missing id extra sends 0 as show_id.
        map.put("show_id",getIntent().getIntExtra("id",0));
        // Empty text shows a toast and sends nothing; whitespace-only text counts as non-empty and
        // is sent.
        if(TextUtils.isEmpty(comment_et_input.getText().toString())){
            ToastUtil.showToast("请输入评论内容");
        }else{
            map.put("comments",comment_et_input.getText().toString());
            try {
                dialog.show();
                // The body is the map as UTF-8 JSON; the dialog shown just before is dismissed in
                // the callbacks below.
                HttpUtil.post(context, "http://app.example/show/comments", new ByteArrayEntity((JSON.toJSONString(map).getBytes("UTF-8"))), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            dialog.dismiss();
                            try {
                                // Only Constant.OK counts as success, and finishing returns the
                                // user to the calling screen.
                                if (response.getInt("code") == Constant.OK) {
                                    ToastUtil.showToast("评论成功");
                                    comment_et_input.setText("");
                                   finish();
                                }else{
                                    // Any other code shows the server's errmsg; getString throws
                                    // JSONException if that field is absent, and the exception is
                                    // caught below.
                                    ToastUtil.showToast(response.getString("errmsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }catch ( Error e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Only dismisses the dialog; the typed text is kept so the user can send
                        // it again.
                        dialog.dismiss();
                    }

                });
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
    }

}
