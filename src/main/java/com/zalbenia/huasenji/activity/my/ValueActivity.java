/*
 * Lets the user rate and comment on a shop. initView binds the views, initData fills the shop
 * name, image and address from the launching Intent's shopname, img and address extras, and
 * onClickComment posts the rid extra, three star ratings and the comment text as a UTF-8 JSON body
 * to the shop/comment endpoint. When the response code equals Constant.OK it shows a success toast
 * and closes the screen; otherwise it shows the server's errmsg and stays open.
 */
package com.zalbenia.huasenji.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class ValueActivity extends BaseActivity {
    private TextView address,storename,tv_title;
    private ImageView iv_shop_show;
    private EditText et_commnet;
    private RatingBar rb_feel,rb_shop,rb_service;
    private RelativeLayout rl_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this call before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题栏
        setContentView(R.layout.activity_value);
        // initView must run first, because initData and showNinePop read the fields it assigns.
        initView();
        initData();
        initEvent();
        showNinePop(rl_header);

    }

    private void initEvent() {

    }

    private void initData() {
        storename.setText(getIntent().getStringExtra("shopname"));
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"),iv_shop_show);
        address.setText(getIntent().getStringExtra("address"));
    }

    private void initView() {
        address=(TextView)findViewById(R.id.address);
        tv_title=(TextView)findViewById(R.id.tv_title);
        storename=(TextView)findViewById(R.id.storename);
        iv_shop_show=(ImageView)findViewById(R.id.iv_shop_show);
        et_commnet=(EditText)findViewById(R.id.et_commnet);
        rb_feel=(RatingBar)findViewById(R.id.rb_feel);
        rb_service=(RatingBar)findViewById(R.id.rb_service);
        rb_shop=(RatingBar)findViewById(R.id.rb_shop);
        rl_header=(RelativeLayout)findViewById(R.id.rl_header);
    }

    public void onClickComment(View v) {
        try {
            MyMap map=new MyMap();
            // The rid extra is expected as a string holding a decimal integer, which is parsed
            // into an int before it is sent.
            map.put("rid",Integer.parseInt(getIntent().getStringExtra("rid")));
            // Casting truncates each rating to whole stars, so a rating of 3.5 is sent as 3.
            map.put("dp",(int)rb_shop.getRating());
            map.put("fw",(int)rb_service.getRating());
            map.put("cp",(int)rb_feel.getRating());
            map.put("comment",""+et_commnet.getText().toString());
            // The dialog is dismissed in both onSuccess and onFailure of this asynchronous post.
            dialog.show();
            HttpUtil.post(this, "http://app.server.example/shop/comment", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")) , new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("shop/comment",response.toString());
                        // Unlike the other screens, code is read as an int here; a missing code
                        // throws JSONException, which is caught and printed.
                        if(Constant.OK==response.getInt("code")){
                            ToastUtil.showToast("评价成功");
                            // The screen closes only on success, so after an error toast the user
                            // can edit and submit again.
                            finish();
                        }else{
                            ToastUtil.showToast(response.getString("errmsg"));
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
