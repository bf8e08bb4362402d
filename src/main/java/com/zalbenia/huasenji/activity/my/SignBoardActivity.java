/*
 * Shows a share board screen. On creation it posts an empty MyMap as a UTF-8 JSON body to the
 * shareqrcode endpoint, loads the returned image URL into iv_board and parses the sharedata field
 * into shareBean. The more button opens a MorePopWindow whose callback sends shareBean to WeChat
 * or WeChat Moments through ShareSDK as a web page share. shareBean is the only state linking the
 * request to the share actions, so sharing does nothing until a response with code "1" has been
 * handled.
 */
package com.zalbenia.huasenji.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.ShareBean;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.MorePopWindow;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SignBoardActivity extends BaseActivity {


    private RelativeLayout rl_header;
    private ImageView iv_show,iv_board;
    private MorePopWindow pop;
    /**
     * Stays null until a successful response is parsed; the share callback checks it before doing
     * anything.
     */
    public ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题栏
        setContentView(R.layout.activity_sign_board);
        rl_header=(RelativeLayout) findViewById(R.id.rl_header);
        iv_show=(ImageView)findViewById(R.id.iv_show);
        iv_board=(ImageView)findViewById(R.id.iv_board);
        showNinePop(rl_header);
        initData();
    }

    private void initData() {
        MyMap map=new MyMap();
        try{
            dialog.show();
            // The post is asynchronous; the dialog shown just before it is dismissed in both
            // onSuccess and onFailure.
            HttpUtil.post(this, "http://app.server.example/user/shareqrcode", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")) , new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try{
                        dialog.dismiss();
                        Log.i("xx",response.toString()+"");
                        try {
                            // If code, shareqrcode or sharedata is absent, getString throws
                            // JSONException, which is caught below and only printed; the dialog
                            // has already been dismissed by then.
                            if("1".equals(response.getString("code"))){
                                ImageLoader.getInstance().displayImage(response.getString("shareqrcode"),iv_board);
                                shareBean=JSON.parseObject(response.getString("sharedata"),ShareBean.class);

                            }else{
                                ToastUtil.showToast(response.getString("errmsg"));
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }catch (Error e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickMore(View view) {
        // The popup is created once, on the first click; later clicks call show() on the same
        // instance.
        if(pop == null){
            pop = new MorePopWindow(context,view);
        }else{
            pop.show();
        }
        // The callback is set again on every click, replacing the previous one.
        pop.setCallBack(new MorePopWindow.ShareCallBack() {
            @Override
            public void shareTo(int type) {
                if(shareBean!=null){
                    // 4387 routes to a WeChat share and 4388 to a Moments share; any other type
                    // value is ignored.
                    switch (type){
                        case 4387:
                            shareWechat(shareBean);
                            break;
                        case 4388:
                            shareWechatMoments(shareBean);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds a web page share from the bean's description, title, URL and image and hands it to
     * the ShareSDK WeChat platform.
     */
    private void shareWechat(ShareBean bean) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setText( bean.getDes() );
        sp.setTitle("" + bean.getTitle() );
        sp.setShareType( Platform.SHARE_WEBPAGE );
        sp.setUrl( "" + bean.getUrl());
        sp.setImageUrl( bean.getImg() );
        Platform wechat = ShareSDK.getPlatform( Wechat.NAME );
        wechat.share( sp );
    }

    /**
     * Same share as shareWechat but sent to the WeChat Moments platform.
     */
    private void shareWechatMoments( ShareBean bean ) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setText( "" + bean.getDes() );
        sp.setTitle( bean.getTitle() );
        sp.setShareType( Platform.SHARE_WEBPAGE );
        sp.setUrl( "" + bean.getUrl());
        sp.setImageUrl( "" + bean.getImg() );
        Platform wechat = ShareSDK.getPlatform( WechatMoments.NAME );
        wechat.share( sp );
    }



}
