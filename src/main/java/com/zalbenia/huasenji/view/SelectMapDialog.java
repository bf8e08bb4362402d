/*
 * Builds an AlertDialog that offers two map icons. Each icon is hidden when
 * CommonUtil.isInstallByread returns false for its package name. Tapping a visible icon reports
 * index 0 or 1 to the callback and then dismisses the dialog. Tapping the background only
 * dismisses it. The constructor builds the dialog, and show() displays it.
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
import com.zalbenia.huasenji.util.CommonUtil;

public class SelectMapDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    private SelectMapCallBack callBack;

    public SelectMapDialog(Context context) {
        this.context = context;
        showDialog();
    }

    public void setCallBack(SelectMapCallBack callBack) {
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
        dialog = adb.create();
        View view = View.inflate(context, R.layout.dialog_select_map, null);
        ImageView iv_gaode = (ImageView) view.findViewById(R.id.iv_gaode);
        ImageView iv_baidu = (ImageView) view.findViewById(R.id.iv_baidu);
        // Hiding with GONE removes the icon from the layout, so the remaining icon takes up the
        // freed space.
        if (!CommonUtil.isInstallByread("com.autonavi.minimap")) {
            iv_gaode.setVisibility(View.GONE);
        }
        // If both checks fail, no icon is left, and the only way to close the dialog is a tap on
        // the background.
        if (!CommonUtil.isInstallByread("com.baidu.BaiduMap")) {
            iv_baidu.setVisibility(View.GONE);
        }
        initAnmitation(view);
        // The root view's listener dismisses the dialog without a callback. Taps on an icon go to
        // that icon's own listener instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal and receives 0 for this icon and 1 for the
                // other one, so the receiver maps indexes by this fixed order.
                callBack.selectMap(0);
                dialog.dismiss();
            }
        });
        iv_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.selectMap(1);
                dialog.dismiss();
            }
        });
        // Zero spacing lets the layout fill the dialog's content area.
        dialog.setView(view, 0, 0, 0, 0);
    }

    /**
     * Puts an empty background behind the window and sets the dim to 0.5. The content then grows
     * from zero height to full height about its centre in 500 ms.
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

    public interface SelectMapCallBack {
        void selectMap(int index);
    }
}
