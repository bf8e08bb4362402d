/*
 * Builds a message dialog with a transparent frame, a vertical unfold animation and one button
 * that closes it. The constructor only prepares the dialog, so callers must call show() to display
 * it.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.zalbenia.huasenji.R;

public class RedManDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;

    public RedManDialog(Context context) {
        super();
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
        View view = View.inflate(context, R.layout.dialog_show_msg, null);
        initAnmitation(view);
        view.findViewById(R.id.iv_know).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Zero spacing on all four sides lets the custom view fill the dialog without
        // AlertDialog's default padding.
        dialog.setView(view, 0, 0, 0, 0);
    }

    private void initAnmitation(View view) {
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // An empty BitmapDrawable draws nothing, which makes the window background transparent so
        // only the inflated layout shows. A dimAmount of 0.5 darkens what lies behind the dialog
        // by half.
        window.setBackgroundDrawable(new BitmapDrawable());
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // Scales only vertically, from 0 to full height around the view's center, over 500 ms, so
        // the content unfolds from its middle line.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
    }

    public void show() {
        dialog.show();
    }
}
