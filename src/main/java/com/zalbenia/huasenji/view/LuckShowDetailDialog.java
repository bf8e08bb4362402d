/*
 * Shows a remote image in a dialog, but only after Universal Image Loader has finished loading it
 * into iv_shop_show. Tapping the image plays a 400 ms shrink animation and then dismisses. Tapping
 * the pay button starts ZhuangBeiActivity with the boolean extra "isluck" set to true and
 * dismisses at once. The dialog is built at construction, and show(url) starts the load that leads
 * to it being displayed. The window gets a plain background with 50% dim and a vertical unfold on
 * entry.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.ZhuangBeiActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LuckShowDetailDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    private String name, phone;
    private int nums;
    private ImageView iv_shop_show;

    public LuckShowDetailDialog(Context context) {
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
        final View view = View.inflate(context, R.layout.dialog_luck_detail, null);
        // Kept as a field because show(url) loads into it after construction.
        iv_shop_show = (ImageView) view.findViewById(R.id.iv_shop_show);

        ImageView bt_1_pay = (ImageView) view.findViewById(R.id.bt_1_pay);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setBackgroundDrawable(new BitmapDrawable());
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        //动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
        iv_shop_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogExitAnim(view);
            }
        });
        bt_1_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity goes through the dialog's Context, and the dialog is closed right
                // after without any exit animation.
                context.startActivity(new Intent(context, ZhuangBeiActivity.class).putExtra("isluck", true));
                dialog.dismiss();
            }
        });

        dialog.setView(view, 0, 0, 0, 0);
    }

    /**
     * The dialog appears only when loading completes. On failure or cancellation the handlers are
     * empty, so nothing is shown and no retry is made.
     */
    public void show(String showUrl) {
        //  把图片加载到指定控件，加载完成后显示对话框
        ImageLoader.getInstance().displayImage(showUrl, iv_shop_show, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Runs on completion, after the bitmap is already in iv_shop_show, so the dialog
                // never opens with an empty image.
                dialog.show();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void alertDialogExitAnim(final View view) {
        // Shrinks both axes to 0 around the view's centre in pixels. A 500×700 view pivots at
        // (250, 350).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.ABSOLUTE, view.getWidth() / 2, Animation.ABSOLUTE, view.getHeight() / 2);
        scaleAnimation.setDuration(400);
        view.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only dismisses, and no result is reported to the caller.
                dialog.dismiss();

            }
        });
    }


}
