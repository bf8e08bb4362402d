/*
 * A full-screen menu popup anchored under parent and shown as soon as it is constructed. Two share
 * entries dismiss the popup and pass a fixed type code to ShareCallBack.shareTo. Three other
 * entries start FeedbackActivity, FenDuoActivity or TestQuestiuonActivity and dismiss. A tap on
 * the root view hides the share row, and show() makes it visible again. Any dismissal sets the
 * activity window's alpha back to 1.0, and the Context must be an Activity because it is cast.
 */
package com.zalbenia.huasenji.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.TestQuestiuonActivity;
import com.zalbenia.huasenji.activity.fenduo.FenDuoActivity;
import com.zalbenia.huasenji.activity.my.feedback.FeedbackActivity;

public class MorePopWindow {
    private Context context;
    private View parent;
    private PopupWindow popWindow;
    private ShareCallBack callBack;
    private LinearLayout ll_share;
    private boolean isShowShare;

    public void setCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    public MorePopWindow(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        initView();
    }

    private View initView() {
        final View view = View.inflate(context, R.layout.pop_more, null);
        // MATCH_PARENT for both size arguments requests a popup as large as the screen, so taps
        // away from the menu items land on the root view's listener.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This must run before show(): flushShareView dereferences ll_share, and only initEvent
        // assigns it.
        initEvent(view);
        popWindow.setOutsideTouchable(true);
        final Activity activity = (Activity) context;
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
        // Shown from construction, so callers get an already visible popup.
        show();

        return view;
    }

    public void show() {
        // Repeated calls while the popup is showing do nothing. Each showing has the share row.
        if (!popWindow.isShowing()) {
            isShowShare = true;
            flushShareView();
            popWindow.showAsDropDown(parent);
        }
    }

    private void initEvent(View view) {
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        view.findViewById(R.id.tv_share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
                // Each share entry passes its own fixed code, and the receiver of shareTo
                // interprets it. The popup is dismissed first.
                callBack.shareTo(4387);
            }
        });
        view.findViewById(R.id.tv_share_friend_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
                callBack.shareTo(4388);
            }
        });
        view.findViewById(R.id.tv_ask_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FeedbackActivity.class));
                // Starts the activity, then dismisses, and the dismiss listener then restores the
                // window alpha.
                popWindow.dismiss();
            }
        });

        view.findViewById(R.id.tv_quick_appoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FenDuoActivity.class));
                popWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_answer_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Here the dismissal comes before the start. Either order ends with the popup
                // closed and the activity launched.
                context.startActivity(new Intent(context, TestQuestiuonActivity.class));
            }
        });
        // A tap on the empty area dismisses the popup, sets isShowShare to false and hides
        // ll_share until the popup shows again.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                isShowShare = false;
                flushShareView();
            }
        });
    }

    public void disMiss() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public boolean isShow() {
        if (popWindow != null) {
            // popWindow is set during construction, so this normally reports the real state.
            return popWindow.isShowing();
        }
        return false;
    }


    /**
     * Maps isShowShare onto ll_share. GONE rather than INVISIBLE also removes the row's space from
     * the layout.
     */
    private void flushShareView() {
        if (isShowShare) {
            ll_share.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.GONE);

        }
    }

    /**
     * The argument is one of the two fixed codes sent by the share entries.
     */
    public interface ShareCallBack {
        public void shareTo(int type);
    }
}
