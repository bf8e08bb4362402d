/*
 * Shows a full-height drop-down menu popup under an anchor view as soon as the object is
 * constructed, and sends taps on its nine entries to nine activities. The constructor inflates the
 * layout, wires the listeners and displays the window in one pass, so show() is only needed to
 * display it again after a dismissal. Every dismissal, whether from an entry, the bottom strip or
 * the background, goes through one OnDismissListener, which reports to the gray-background
 * callback. The context must be an Activity, because choosing an entry casts it and finishes it.
 */
package com.zalbenia.huasenji.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.CalendarActivity;
import com.zalbenia.huasenji.activity.cibei.CiBeiActivity;
import com.zalbenia.huasenji.activity.fenduo.FenDuoActivity;
import com.zalbenia.huasenji.activity.life.LifeActivity;
import com.zalbenia.huasenji.activity.my.MyActivity;
import com.zalbenia.huasenji.activity.product.ThingsActivity;
import com.zalbenia.huasenji.activity.sound.SoundActivity;
import com.zalbenia.huasenji.activity.tongpao.TongPaoActivity;
import com.zalbenia.huasenji.activity.yinguo.YinGuoActivity;
import com.zalbenia.huasenji.util.CommonUtil;

public class NinePatchPopWindow implements View.OnClickListener {
    private PopupWindow popWindow;
    private View parent;
    private Context context;
    /**
     * Notified on each dismissal. Set it through setGrayCallBack before the window can be
     * dismissed, because the dismiss listener calls it without a null check.
     */
    private ShowGrayCallBack grayCallBack;

    public void setGrayCallBack(ShowGrayCallBack grayCallBack) {
        this.grayCallBack = grayCallBack;
    }

    /**
     * Construction also shows the window, so the caller receives a popup that is already visible
     * below parent.
     */
    public NinePatchPopWindow(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private View initView() {
        View view = View.inflate(context, R.layout.pop_nine_patch, null);
        // The window is created once here and never replaced, so dismiss() and show() always act
        // on this single instance. The width comes from CommonUtil.getWidth and the height fills
        // the parent.
        popWindow = new PopupWindow(view, CommonUtil.getWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
        initEvent(view);
        // Touches outside the window do not close it. Closing depends on the click listeners wired
        // in initEvent.
        popWindow.setOutsideTouchable(false);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayCallBack.showGrayBg();

            }
        });
        // The four-argument showAsDropDown with a gravity exists from API 19 (KitKat), which is
        // why the method carries @TargetApi. Offsets 0,0 place the window directly below parent,
        // centered horizontally.
        popWindow.showAsDropDown(parent, 0, 0, Gravity.CENTER_HORIZONTAL);

        return view;
    }

    private void initEvent(View view) {
        view.findViewById(R.id.tongpao).setOnClickListener(this);
        view.findViewById(R.id.shenghuo).setOnClickListener(this);
        view.findViewById(R.id.fenduo).setOnClickListener(this);
        view.findViewById(R.id.cibei).setOnClickListener(this);
        view.findViewById(R.id.yinguo).setOnClickListener(this);
        view.findViewById(R.id.dongxi).setOnClickListener(this);
        view.findViewById(R.id.wode).setOnClickListener(this);
        view.findViewById(R.id.shengsheng).setOnClickListener(this);
        view.findViewById(R.id.zhixu).setOnClickListener(this);
        // The bottom strip and the root view only close the menu and do not navigate. Child views
        // consume their own clicks, so the root listener fires only for taps on empty background.
        view.findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed, which fires the gray callback, and the host activity is finished
        // before the target starts, so the new screen replaces the current one instead of stacking
        // on it. An id outside the nine cases still finishes the activity but starts nothing.
        popWindow.dismiss();
        // A context that is not an Activity makes this cast throw ClassCastException.
        Activity activity = (Activity) context;
        activity.finish();
        switch (view.getId()) {
            case R.id.tongpao:
                context.startActivity(new Intent(context, TongPaoActivity.class));
                break;
            case R.id.shenghuo:
                context.startActivity(new Intent(context, LifeActivity.class));
                break;
            case R.id.fenduo:
                context.startActivity(new Intent(context, FenDuoActivity.class));

                break;
            case R.id.cibei:

                context.startActivity(new Intent(context, CiBeiActivity.class));
                break;
            case R.id.yinguo:
                context.startActivity(new Intent(context, YinGuoActivity.class));

                break;
            case R.id.dongxi:
                context.startActivity(new Intent(context, ThingsActivity.class));

                break;
            case R.id.wode:
                context.startActivity(new Intent(context, MyActivity.class));

                break;
            case R.id.shengsheng:
                context.startActivity(new Intent(context, SoundActivity.class));

                break;
            case R.id.zhixu:
                context.startActivity(new Intent(context, CalendarActivity.class));

                break;
        }
    }

    //	提供方法让去销毁它
    public void dismiss() {
        popWindow.dismiss();
    }

    /**
     * Shows the same window again at the same anchor, offsets and gravity the constructor used.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void show() {
        popWindow.showAsDropDown(parent, 0, 0, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Implemented by the owner to react each time the menu closes.
     */
    public interface ShowGrayCallBack {
        void showGrayBg();
    }
}
