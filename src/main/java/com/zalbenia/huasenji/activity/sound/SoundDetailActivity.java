/*
 * Shows one sound article in a WebView and shares it to WeChat. The url, title, imageUrl and des
 * extras set by SoundActivity are read in initData. url is loaded at once, and all four values are
 * reused by the share methods. The more button opens a MorePopWindow whose callback picks the
 * share target.
 */
package com.zalbenia.huasenji.activity.sound;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.bean.SoundBean;
import com.zalbenia.huasenji.view.MorePopWindow;

/**
 * 声音详情
 */

public class SoundDetailActivity extends BaseActivity {
    private WebView webview;
    private RelativeLayout rl_header;
    private ImageView inside_pic1;
    private TextView inside_showone,inside_date,inside_showtwo;
    private String url,title,imageUrl,des;
    private MorePopWindow pop;
    private SoundBean soundBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sound_detail);
        initView();
        initData();
        initEvent();
        // Runs after initView so rl_header is already bound.
        showNinePop(rl_header);
    }

    private void initView() {
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        webview = (WebView)findViewById(R.id.webview);
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        // setMixedContentMode exists only from API 21, so the call is guarded; it lets HTTP
        // resources load inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // With zoom off, fitting the page to the screen relies only on the wide viewport and
        // overview mode set above.
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        webview.loadUrl(url);

        // These three extras are only used when sharing.
        title = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("imageUrl");
        des = getIntent().getStringExtra("des");

    }

    private void initEvent() {

    }

    @Override
    public void onClickMore(View view) {
        // The window is built on the first tap and shown again on later taps; the share callback
        // is set again on every tap.
        if (pop == null) {
            pop = new MorePopWindow(context, view);
        }else{
            pop.show();
        }
        pop.setCallBack(new MorePopWindow.ShareCallBack() {
            @Override
            public void shareTo(int type) {
                // 分享类型由 MorePopWindow 回调传入
                switch (type){
                    // Only 4387 and 4388 are handled, and any other type does nothing.
                    case 4387:
                        shareWechat();
                        break;

                    case 4388:
                        shareWechatMoments();
                        break;
                }
            }
        });
    }

    /**
     * Shares the page as a web link to a WeChat chat, with des as the body text and imageUrl as
     * the image.
     */
    private void shareWechat(){

        cn.sharesdk.wechat.friends.Wechat.ShareParams sp = new cn.sharesdk.wechat.friends.Wechat.ShareParams();
        sp.setText(des);   //分享文本
        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);

        Platform wechat = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        wechat.share(sp);
    }

    /**
     * Uses the same parameters as shareWechat but sends them to WeChat Moments.
     */
    private void shareWechatMoments(){
        cn.sharesdk.wechat.moments.WechatMoments.ShareParams sp = new cn.sharesdk.wechat.moments.WechatMoments.ShareParams();
        sp.setText(des);   //分享文本
        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        Platform wechat = ShareSDK.getPlatform(cn.sharesdk.wechat.moments.WechatMoments.NAME);
        wechat.share(sp);
    }
}
