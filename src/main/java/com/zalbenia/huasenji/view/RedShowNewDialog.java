/*
 * Builds an AlertDialog that shows a coupon amount and a usage condition chosen by type. A
 * countdown is filled later through setText. As in RedShowDialog, the constructor builds the
 * dialog without showing it, so show() must be called to display it. The receive button dismisses
 * the dialog and opens RedPackActivity. Every dismissal calls the callback passed to setCallBack,
 * so that callback must be set before the dialog closes.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.redpack.RedPackActivity;

public class RedShowNewDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    private DissMissCallBack callBack;
    private TextView tv_day;
    private TextView tv_hour;
    private TextView tv_minuate;
    private TextView tv_second;
    private ScrollView scrollView;
    private String money, man, type;
    private long ltimes;
    private TextView tv_man;

    public RedShowNewDialog(Context context, String money, String man, String type, long ltimes) {
        this.context = context;
        this.ltimes = ltimes;
        this.money = money;
        this.type = type;
        this.man = man;
        // The views below are found and filled here, so money, man and type must already be
        // assigned before showDialog runs.
        showDialog();
    }

    public void setCallBack(DissMissCallBack callBack) {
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
        // The dialog exists before initAnmitation runs, because that method reads and changes the
        // dialog's window.
        dialog = adb.create();
        View view = View.inflate(context, R.layout.dialog_show_red_new, null);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_hour = (TextView) view.findViewById(R.id.tv_hour);
        tv_minuate = (TextView) view.findViewById(R.id.tv_minuate);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        tv_man = (TextView) view.findViewById(R.id.tv_man);
        TextView tv_youhui = (TextView) view.findViewById(R.id.tv_youhui);
        TextView tv_manyong = (TextView) view.findViewById(R.id.tv_manyong);
        // The amount is placed before a line break and a fixed suffix, so "20" shows as "20" with
        // the suffix on the line below.
        tv_youhui.setText(money + "元\n优惠券");
        // The constant-first equals also sends a null type to the else branch.
        if ("2".equals(type)) {
            // Only type "2" shows the threshold from man and makes tv_man visible.
            tv_manyong.setText(man + "元\n即可使用");
            tv_man.setVisibility(View.VISIBLE);
        } else {
            // Any other type hides tv_man and shows the fixed text in place of a threshold.
            tv_man.setVisibility(View.GONE);
            tv_manyong.setText("无使用门槛");
        }
        setView(view);
        initAnmitation(view);
        view.findViewById(R.id.iv_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, RedPackActivity.class));
            }
        });
        // Zero spacing lets the layout fill the dialog's content area.
        dialog.setView(view, 0, 0, 0, 0);
        // This fires on every dismissal, including the one the receive button triggers.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.callDissMiss();
            }
        });
    }

    private void setView(View view) {
    }

    public void setScroll() {
        scrollView.smoothScrollBy(0, 1);
    }

    /**
     * Each value appears as a plain decimal without padding; for example, 7 minutes shows "7".
     */
    public void setText(int days, int hours, int minuates, int seconds) {
        tv_day.setText(days + "");
        tv_hour.setText(hours + "");
        tv_minuate.setText(minuates + "");
        tv_second.setText(seconds + "");
    }

    /**
     * Gives the window an empty background and dims what is behind it to half. The content then
     * grows vertically from its centre, from 0 to full height over 500 ms.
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
        dialog.show();
    }

    public interface DissMissCallBack {
        void callDissMiss();
    }
}
