/*
 * Builds an AlertDialog from a layout and fills a column of ten number rows around the given
 * amount. It also wires a receive button that closes the dialog and opens RedPackActivity. The
 * constructor only builds the dialog, so show() must be called to display it. Callers then push
 * countdown values through setText and move the list with setScroll. Both depend on the views
 * found in showDialog. Every dismissal calls the callback passed to setCallBack, so that callback
 * must be set before the dialog can close.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.redpack.RedPackActivity;

public class RedShowDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    private DissMissCallBack callBack;
    private TextView tv_day;
    private TextView tv_hour;
    private TextView tv_minuate;
    private TextView tv_second;
    private ScrollView scrollView;
    private String money;
    private long ltimes;

    public RedShowDialog(Context context, String money, long ltimes) {
        this.context = context;
        this.ltimes = ltimes;
        this.money = money;
        // Building here means the TextView and ScrollView fields are assigned before any caller
        // can reach setText or setScroll.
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
        // The dialog is created before the view is filled because initAnmitation reads the
        // dialog's window.
        dialog = adb.create();
        View view = View.inflate(context, R.layout.dialog_show_red, null);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_hour = (TextView) view.findViewById(R.id.tv_hour);
        tv_minuate = (TextView) view.findViewById(R.id.tv_minuate);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        // setView parses money with Integer.parseInt, so a non-integer amount throws
        // NumberFormatException out of the constructor.
        setView(view);
        initAnmitation(view);
        view.findViewById(R.id.iv_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, RedPackActivity.class));
            }
        });
        // Zero spacing on all four sides lets the inflated layout fill the dialog's content area.
        dialog.setView(view, 0, 0, 0, 0);
        // This runs on every dismissal, including the one from the receive button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.callDissMiss();
            }
        });
    }

    private void setView(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.srollview);
        TextView tv_cover = (TextView) view.findViewById(R.id.tv_cover);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        // Example with money "500": rows 0 to 6 show 10, 20 … 70, row 7 shows 490, row 8 shows 500
        // and row 9 shows 510.
        int moneyInt = Integer.parseInt(money);
        for (int i = 0; i < 10; i++) {
            TextView tv = (TextView) View.inflate(context, R.layout.item_text, null);
            // Only row 8, the row holding the exact amount, gets the txt colour; the other nine
            // rows use txt_lifht.
            if (i == 8) {
                tv.setTextColor(context.getResources().getColor(R.color.txt));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.txt_lifht));
            }
            if (i == 7) {
                tv.setText((moneyInt - 10) + "");
            } else if (i == 9) {
                tv.setText((moneyInt + 10) + "");
            } else if (i == 8) {
                tv.setText(moneyInt + "");
            } else {
                tv.setText((i + 1) * 10 + "");
            }
            // Passing i as the index appends each row in loop order, so row 0 is at the top of the
            // column.
            linearLayout.addView(tv, i);
        }
        // Returning true consumes every touch on the cover, so those touches are not passed on to
        // views below it.
        tv_cover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Each call scrolls down by one pixel, so a caller must call it repeatedly to move the list
     * gradually.
     */
    public void setScroll() {
        scrollView.smoothScrollBy(0, 1);
    }

    /**
     * Each value is shown as a plain decimal with no zero padding; for example, 5 seconds shows
     * "5", not "05".
     */
    public void setText(int days, int hours, int minuates, int seconds) {
        tv_day.setText(days + "");
        tv_hour.setText(hours + "");
        tv_minuate.setText(minuates + "");
        tv_second.setText(seconds + "");
    }

    /**
     * Puts an empty BitmapDrawable behind the window, dims what lies behind it to half, and opens
     * the content by scaling its height from 0 to full about its centre over 500 ms. The width
     * stays at full scale throughout.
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

    /**
     * Implemented by the owner to react whenever the dialog closes, whatever the cause.
     */
    public interface DissMissCallBack {
        void callDissMiss();
    }
}
