/*
 * Builds a dialog that lists coupons from a RedBean list through DialogRed3Adapter, with a
 * countdown readout and a button that leads to RedPackActivity. The constructor prepares the
 * dialog without showing it. The owner calls show(), passes countdown values through setText, and
 * must register DissMissCallBack first, because every close reports to it.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.redpack.RedPackActivity;
import com.zalbenia.huasenji.adapter.DialogRed3Adapter;
import com.zalbenia.huasenji.bean.RedBean;

import java.util.List;

public class RedShow3Dialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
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

    public RedShow3Dialog(Context context, List<RedBean> listRed, long ltimes) {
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
        View view = View.inflate(context, R.layout.dialog_show_red_3, null);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_hour = (TextView) view.findViewById(R.id.tv_hour);
        tv_minuate = (TextView) view.findViewById(R.id.tv_minuate);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        ListView listView= (ListView) view.findViewById(R.id.listview);
        // Row rendering is left to DialogRed3Adapter, so this class sets no fixed coupon count,
        // unlike the two-slot layout.
        listView.setAdapter(new DialogRed3Adapter(context,listRed));
        initAnmitation(view);
        view.findViewById(R.id.iv_receive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before navigating also fires the dismiss listener, so the owner is
                // notified on this path too.
                dialog.dismiss();
                context.startActivity(new Intent(context, RedPackActivity.class));
            }
        });
        // Zero spacing on every side lets the custom layout fill the dialog without AlertDialog's
        // padding.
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

    /**
     * Writes each value as plain decimal text with no zero padding; for example, 7 minutes shows
     * "7".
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
        // An empty BitmapDrawable draws nothing, leaving the frame transparent, and a dimAmount of
        // 0.5 darkens what lies behind the dialog by half.
        window.setBackgroundDrawable(new BitmapDrawable());
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // Scales Y from 0 to 1 with X fixed at 1, pivoting on the view's center, so the content
        // opens vertically over 500 ms.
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
