/*
 * Builds a dialog showing exactly two coupons from a list, with a countdown readout and a button
 * that leads to RedPackActivity. The constructor fills the layout from the first two RedBean
 * entries but does not show the dialog. The owner calls show() and then passes countdown values to
 * setText on each update. Closing by any path, including the receive button, reports through
 * DissMissCallBack, which must be set beforehand.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.redpack.RedPackActivity;
import com.zalbenia.huasenji.bean.RedBean;

import java.util.List;

public class RedShow2Dialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    private String man;
    private String money;
    private long ltimes;
    /**
     * The countdown views are kept as fields so setText can update them after construction.
     */
    private TextView tv_day, tv_hour, tv_minuate, tv_second;
    private List<RedBean> listRed;
    private DissMissCallBack callBack;

    public void setCallBack(DissMissCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * listRed needs at least two entries, or the get(1) calls in showDialog throw
     * IndexOutOfBoundsException.
     */
    public RedShow2Dialog(Context context, List<RedBean> listRed, long ltimes) {
        super();
        this.context = context;
        this.ltimes = ltimes;
        this.listRed = listRed;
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
        View view = View.inflate(context, R.layout.dialog_show_red_2, null);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_hour = (TextView) view.findViewById(R.id.tv_hour);
        tv_minuate = (TextView) view.findViewById(R.id.tv_minuate);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        TextView tv_youhui = (TextView) view.findViewById(R.id.tv_youhui);
        TextView tv_youhui2 = (TextView) view.findViewById(R.id.tv_youhui2);
        TextView tv_manyong = (TextView) view.findViewById(R.id.tv_manyong);
        TextView tv_manyong2 = (TextView) view.findViewById(R.id.tv_manyong2);
        TextView tv_man1 = (TextView) view.findViewById(R.id.tv_man1);
        TextView tv_man2 = (TextView) view.findViewById(R.id.tv_man_2);
        // Each coupon label is the amount with "元" on one line and the caption below it; for
        // example, money 10 gives "10元" followed by the caption.
        tv_youhui.setText(listRed.get(0).getMoney() + "元" + "\n" + "优惠券");
        // Type "2" shows the minimum spend and makes the tv_man1 label visible. Type "3" hides
        // that label and shows the no-threshold text. Any other type leaves the layout's default
        // text and visibility unchanged.
        if ("2".equals(listRed.get(0).getType())) {
            tv_manyong.setText(listRed.get(0).getUsemoney() + "元" + "\n" + "即可使用");
            tv_man1.setVisibility(View.VISIBLE);
        } else if ("3".equals(listRed.get(0).getType())) {
            tv_man1.setVisibility(View.GONE);
            tv_manyong.setText("无使用门槛");
        }
        // The second coupon follows the same rules, using tv_youhui2, tv_manyong2 and tv_man2.
        tv_youhui2.setText(listRed.get(1).getMoney() + "元" + "\n" + "优惠券");
        if ("2".equals(listRed.get(1).getType())) {
            tv_man2.setVisibility(View.VISIBLE);
            tv_manyong2.setText(listRed.get(1).getUsemoney() + "元" + "\n" + "即可使用");
        } else if ("3".equals(listRed.get(1).getType())) {
            tv_man2.setVisibility(View.GONE);
            tv_manyong2.setText("无使用门槛");
        }
        setView(view);
        initAnmitation(view);
        // Dismissing here also fires the dismiss listener, so the owner is notified even when the
        // user goes on to RedPackActivity.
        view.findViewById(R.id.iv_receive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, RedPackActivity.class));
            }
        });
        // Zero spacing on every side removes AlertDialog's default padding around the custom
        // layout.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Called without a null check, so setCallBack must run before the dialog can
                // close.
                callBack.callDissMiss();
            }
        });
    }

    private void setView(View view) {


    }

    /**
     * Values are written as plain decimal text with no padding; for example, 5 seconds shows "5",
     * not "05". The views exist only after the constructor has run.
     */
    public void setText(int days, int hours, int minuates, int seconds) {
        tv_day.setText("" + days);
        tv_hour.setText("" + hours);
        tv_minuate.setText("" + minuates);
        tv_second.setText("" + seconds);
    }

    private void initAnmitation(View view) {
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setBackgroundDrawable(new BitmapDrawable());
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // Keeps the width and grows the height from 0 to 1 around the center over 500 ms, giving a
        // vertical unfold.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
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
