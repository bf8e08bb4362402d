/*
 * Builds a two-choice AlertDialog from a layout. The exchange image dismisses the dialog and then
 * calls the callback's finish(); the want image only dismisses it. The constructor builds the
 * dialog without showing it, so show() must be called to display it. show() displays the dialog
 * only when it is not already visible. setCallBack must run before the exchange image is tapped.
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

public class ReturnDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    private AppointSuccessCallBack callBack;

    public ReturnDialog(Context context) {
        this.context = context;
        showDialog();
    }

    public void setCallBack(AppointSuccessCallBack callBack) {
        this.callBack = callBack;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void showDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        // The dialog is created first so that initAnmitation can reach its window.
        dialog = adb.create();
        View view = View.inflate(context, R.layout.dialog_return, null);
        ImageView iv_exchange = (ImageView) view.findViewById(R.id.iv_exchange);
        ImageView iv_want = (ImageView) view.findViewById(R.id.iv_want);

        iv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before finish(), so the dialog is already closing when the owner
                // reacts.
                dialog.dismiss();
                callBack.finish();
            }
        });
        iv_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The animation is attached to the view before the view is placed in the dialog with zero
        // spacing.
        initAnmitation(view);
        dialog.setView(view, 0, 0, 0, 0);
    }

    /**
     * Puts an empty background behind the window and dims what lies behind it to 0.5. The content
     * then scales in vertically from its centre over 500 ms.
     */
    private void initAnmitation(View view) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setBackgroundDrawable(new BitmapDrawable());
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 1.0f,
                0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
    }

    public void show() {
        // Calling show() again while the dialog is visible does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface AppointSuccessCallBack {
        void finish();
    }
}
