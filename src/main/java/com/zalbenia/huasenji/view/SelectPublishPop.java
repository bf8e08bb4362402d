/*
 * Shows a full-screen PopupWindow as soon as it is constructed, anchored below the parent view.
 * Two buttons dismiss the popup and start PublishActivity with a "type" extra of 0 or 1. A tap on
 * the rest of the root view only dismisses it. The context is cast to Activity, so any other kind
 * of context throws ClassCastException. disMiss and isShow also work when popWindow is null.
 */
package com.zalbenia.huasenji.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.PublishActivity;

public class SelectPublishPop {
    private Context context;
    private PopupWindow popWindow;
    private View parent;

    public SelectPublishPop(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        initView();
    }

    private View initView() {
        View view = View.inflate(context, R.layout.pop_select_publish, null);
        // MATCH_PARENT for both width and height makes the popup cover the available area below
        // the anchor.
        popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        // The cast requires the caller to pass an Activity; its window attributes are changed
        // below.
        final Activity activity = (Activity) context;
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Window alpha is set to 1 (fully opaque) both before showing and again on dismiss, so the
        // activity window is fully opaque in both states.
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        initEvent(view);
        // Zero offsets place the popup directly under the parent view's bottom-left corner.
        popWindow.showAsDropDown(parent, 0, 0);
        return view;
    }


    private void initEvent(View view) {
        view.findViewById(R.id.bt_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // The extra "type" is 0 here and 1 for the video button; PublishActivity receives
                // this value.
                context.startActivity(new Intent(context, PublishActivity.class).putExtra("type", 0));
            }
        });
        view.findViewById(R.id.bt_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                context.startActivity(new Intent(context, PublishActivity.class).putExtra("type", 1));
            }
        });
        // The root view's listener handles taps outside the two buttons, which only close the
        // popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    public void disMiss() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public boolean isShow() {
        // With no popup, the method reports false rather than throwing.
        if (popWindow != null) {
            return popWindow.isShowing();
        } else {
            return false;
        }
    }


}
