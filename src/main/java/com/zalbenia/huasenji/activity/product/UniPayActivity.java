/*
 * Screen that fills itself with a single WebView, turns on JavaScript and loads the "payurl"
 * extra. The plain WebViewClient keeps link navigation inside this view instead of handing it to a
 * browser.
 */
package com.zalbenia.huasenji.activity.product;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbenia.huasenji.activity.my.BaseActivity;

/**
 * 一网通支付: the bank's payment page of the extra "payurl", in the app.
 */
public class UniPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("payurl"));
    }
}
