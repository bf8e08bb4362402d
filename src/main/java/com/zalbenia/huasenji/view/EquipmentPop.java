package com.zalbenia.huasenji.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The picture that explains one piece of equipment, in a popup the caller shows next to parent.
 * A tap on it or outside closes it.
 */
public class EquipmentPop {
    private Context context;
    private int imgRes;
    private PopupWindow popWindow;

    public EquipmentPop(Context context, View parent, int imgRes) {
        this.context = context;
        this.imgRes = imgRes;
        initView();
    }

    private void initView() {
        ImageView view = new ImageView(context);
        view.setImageResource(imgRes);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    public PopupWindow getPopWindow() {
        return popWindow;
    }
}
