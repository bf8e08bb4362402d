/*
 * A loading indicator: a dialog holding a WebView that shows an animated gif from the app's
 * assets, centred at half the view's width. The dialog is built at construction. show() reloads
 * the HTML and then shows the dialog, and dismiss() hides it. The dismiss listener blanks the
 * WebView so the gif is no longer rendered, which is why show() has to load it again. The window
 * gets a plain background with 50% dim and a vertical unfold on entry.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalbenia.huasenji.R;

public class LoadingDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    private WebView webview;

    public LoadingDialog(Context context) {
        this.context = context;
        showDialog();
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }


    public void showDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        dialog = adb.create();
        final View view = View.inflate(context, R.layout.dialog_loading, null);
        webview = (WebView) view.findViewById(R.id.webview);

        // A wide viewport together with overview mode scales the page to the WebView's width, so
        // the image's 50% width follows the dialog size.
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        webview.loadDataWithBaseURL(null, "<center><img width='50%' src='file:///android_asset/gif.gif'></center>", "text/html", "utf-8", null);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            //关闭硬件加速
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Transparent, so only the gif is visible.
        webview.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webview.getSettings();
        // From KitKat on, the same wide-viewport and overview settings are applied again. Older
        // versions instead turn off zoom and use the SINGLE_COLUMN layout algorithm.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        } else {
            settings.setSupportZoom(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }


        initAnmitation(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Loading about:blank replaces the gif page, and stopLoading then halts any load
                // still in progress.
                webview.loadUrl("about:blank");
                webview.stopLoading();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
    }

    private void initAnmitation(View view) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setBackgroundDrawable(new BitmapDrawable());
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        //动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
    }


    public void show() {
        // dialog is assigned in the constructor, so this check passes for any constructed
        // instance.
        if (dialog != null) {
            // The page is reloaded because the previous dismissal replaced it with about:blank.
            webview.loadDataWithBaseURL(null, "<center><img width='50%' src='file:///android_asset/gif.gif'></center>", "text/html", "utf-8", null);
            dialog.show();

        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();

        }
    }


}
