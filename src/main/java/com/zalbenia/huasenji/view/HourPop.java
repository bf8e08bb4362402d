/*
 * Shows a bottom popup with two cyclic wheels as soon as it is constructed: hours 1–24 and minutes
 * 0–59. While the popup is open the host activity's window is dimmed to 40% alpha, so the Context
 * must be an Activity because it is cast. On any dismissal the alpha goes back to 1.0 and the
 * current wheel values are passed to TimePickCallBack.getTime. The callback must therefore be set
 * before the popup can close.
 */
package com.zalbenia.huasenji.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.weelview.NumericWheelAdapter;
import com.zalbenia.huasenji.weelview.OnWheelScrollListener;
import com.zalbenia.huasenji.weelview.WheelView;

public class HourPop {
    private Context context;
    private View parent;
    private PopupWindow popWindow;
    public TimePickCallBack callBack;
    private WheelView hour;
    private WheelView minute;
    public void setCallBack(TimePickCallBack callBack) {
        this.callBack = callBack;
    }

    public HourPop(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        initView();
    }

    private View initView() {
        final View view = View.inflate(context, R.layout.pop_hour_pick, null);


        minute = (WheelView) view.findViewById(R.id.minute);
        hour = (WheelView) view.findViewById(R.id.hour);
        // The adapter's item index 0 shows 1, so an index is turned into an hour by adding 1.
        // Index 13, for example, is hour 14.
        hour.setAdapter(new NumericWheelAdapter(1, 24));
        hour.setLabel("");
        hour.setCyclic(true);
        hour.addScrollingListener(scrollListener);

        minute.setAdapter(new NumericWheelAdapter(0, 59));
        minute.setLabel("");
        minute.setCyclic(true);
        minute.addScrollingListener(scrollListener);

        // Both wheels start at index 0, which reads as hour 1, minute 0.
        hour.setCurrentItem(0);
        minute.setCurrentItem(0);
        // The width is the screen width minus 10dp and the height is 220dp, both converted to
        // pixels by CommonUtil.
        popWindow = new PopupWindow(view, CommonUtil.getWidth(context) - CommonUtil.dip2px(context, 10), CommonUtil.dip2px(context, 220));
        initEvent(view);
        popWindow.setOutsideTouchable(true);
        final Activity activity = (Activity) context;
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();

        // This is the same params object the dismiss listener captures and sets back to 1.0, so
        // the dimming lasts exactly as long as the popup.
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
                Log.v("date", String.valueOf(hour.getCurrentItem() + 1) + "-" + String.valueOf(minute.getCurrentItem()));
                // Because setOutsideTouchable(true) is set, an outside tap also ends up here, so
                // the time is reported whatever closed the popup. Wheel indices 13 and 30 report
                // getTime(14, 30).
                callBack.getTime(hour.getCurrentItem() + 1, minute.getCurrentItem());
            }
        });

        // The popup sits at the bottom of parent's window, and the negative y offset of 8dp shifts
        // it relative to that edge.
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, CommonUtil.dip2px(context, -8));
        return view;
    }

    private void initEvent(View view) {

    }

    /**
     * popWindow is assigned during construction, so the null check only matters if construction
     * failed partway.
     */
    public void disMiss() {

        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public boolean isShow() {

        if (popWindow != null) {
            return popWindow.isShowing();
        } else {
            return false;
        }
    }


    // Wheel scrolled listener
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        // The field initializer runs before the constructor body, so scrollListener is non-null
        // when initView registers it. Both handlers do nothing.
        public void onScrollingStarted(WheelView wheel) {

        }

        public void onScrollingFinished(WheelView wheel) {

        }
    };

    /**
     * hour is 1–24 and minute is 0–59, already offset from the wheel indices.
     */
    public interface TimePickCallBack {
        public void getTime(int hour, int minute);
    }
}
