/*
 * Builds an AlertDialog around the exchange layout as soon as it is constructed, and show() then
 * displays it. The dialog window gets a plain drawable background and a 50% dim behind it, and the
 * content unfolds vertically from its centre. Both image buttons dismiss the dialog, but only the
 * exchange button then calls AppointSuccessCallBack.finish(). That means setCallBack must be
 * called before the user can tap it.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.zalbenia.huasenji.R;

public class ExchangeDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    /**
     * Read only by the exchange button's click handler, after the dialog has been dismissed.
     */
    private AppointSuccessCallBack callBack;

    public void setCallBack(AppointSuccessCallBack callBack) {
        this.callBack = callBack;
    }

    public ExchangeDialog(Context context) {
        this.context = context;
        showDialog();
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }


    /**
     * The constructor already calls this. A later call builds a fresh dialog and wires the new
     * view, and the field stops referring to the earlier dialog.
     */
    public void showDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        dialog = adb.create();
        final View view = View.inflate(context, R.layout.dialog_exchange, null);
        ImageView iv_exchange = (ImageView) view.findViewById(R.id.iv_exchange);
        ImageView iv_want = (ImageView) view.findViewById(R.id.iv_want);
        iv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.finish();
            }
        });
        iv_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        initAnmitation(view);
        // Zero spacing on all four sides lets the inflated layout fill the dialog window without
        // the default padding.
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
        // The scale above keeps x at 1.0 and grows y from 0 to 1 around the view's own centre
        // (pivot 0.5, 0.5). startAnimation only attaches it, and it runs once the view is first
        // drawn, which happens after show().
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
    }

    public void show() {
        // The guard keeps a second call from re-showing a dialog that is already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface AppointSuccessCallBack {
        void finish();
    }

}
