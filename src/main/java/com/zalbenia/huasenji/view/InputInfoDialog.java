/*
 * Collects a name, a phone number and a head count in a dialog built at construction and displayed
 * by show(). Confirm checks the fields in order and stores their values, then runs the 400 ms
 * shrink-out animation. That animation's end dismisses the dialog and, if values were stored,
 * passes them to AppointInfoCallBack.postInfo. The close button runs the same exit animation. The
 * window gets a plain background with 50% dim and a vertical unfold on entry.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.util.ToastUtil;

public class InputInfoDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    private AppointInfoCallBack callback;
    /**
     * name stays null until a confirm succeeds, and the exit animation uses it as the sign that
     * there is something to post. Nothing resets these fields afterwards.
     */
    private String name, phone;
    /**
     * Parsed from the head-count field on confirm.
     */
    private int nums;

    public AppointInfoCallBack getCallback() {
        return callback;
    }

    public void setCallback(AppointInfoCallBack callback) {
        this.callback = callback;
    }

    public InputInfoDialog(Context context) {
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
        final View view = View.inflate(context, R.layout.dialog_input_num, null);
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setBackgroundDrawable(new BitmapDrawable());
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        //动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also runs the exit animation; without a confirm (name still null) its
                // end posts nothing.
                alertDialogExitAnim(view);
            }
        });
        view.findViewById(R.id.iv_confirm_appoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only emptiness is checked, in the order name, phone, count. The first empty
                // field gets a toast and the dialog stays open.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtil.showToast("姓名不能为空");
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtil.showToast("手机号不能为空");
                } else if (TextUtils.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("预约人数不能为空");
                } else {
                    name = et_name.getText().toString();
                    phone = et_phone.getText().toString();
                    // Integer.parseInt throws NumberFormatException for text that is not a decimal
                    // int. Examples are "3a", or "3000000000", which exceeds 2147483647.
                    nums = Integer.parseInt(et_nums.getText().toString());
                    // The values are stored before the animation starts, so onAnimationEnd sees a
                    // non-null name and posts them.
                    alertDialogExitAnim(view);
                }
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
    }


    public void show() {

        // Shows without an isShowing check.
        dialog.show();
    }

    private void alertDialogExitAnim(final View view) {
        // Scales both axes from 1 to 0 around an absolute pivot at half the current size, using
        // integer division. A 601×400 view pivots at (300, 200).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.ABSOLUTE, view.getWidth() / 2, Animation.ABSOLUTE, view.getHeight() / 2);
        scaleAnimation.setDuration(400);
        view.startAnimation(scaleAnimation);
        // Attaching the listener after startAnimation still catches the end, because the animation
        // advances on later draw frames.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog is dismissed before the callback runs, so postInfo runs with the
                // dialog already closed.
                dialog.dismiss();
                if (name != null) {
                    callback.postInfo(name, phone, nums);
                }
            }
        });
    }

    public interface AppointInfoCallBack {
        public void postInfo(String name, String phone, int nums);
    }
}
