/*
 * Builds a year, month and day wheel popup, dims the host activity and shows it at the bottom as
 * soon as it is constructed, starting at today's date. On dismissal the dimming is undone and the
 * callback receives the chosen date, so setCallBack must be called before the popup is closed. The
 * context must be an Activity because its window is dimmed.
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
import com.zalbenia.huasenji.weelview.NumericWheelAdapter;
import com.zalbenia.huasenji.weelview.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日滚轮弹窗。构造时即弹出（从今天开始），关闭时回报所选日期。
 */
public class TimePickerPop {
    private static final int START_YEAR = 1900;
    private Context context;
    private View parent;
    private PopupWindow popWindow;
    public TimePickCallBack callBack;
    private WheelView year;
    private WheelView month;
    private WheelView day;

    public TimePickerPop(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        initView();
    }

    public void setCallBack(TimePickCallBack callBack) {
        this.callBack = callBack;
    }

    private void initView() {
        View view = View.inflate(context, R.layout.pop_time_pick, null);
        year = (WheelView) view.findViewById(R.id.year);
        month = (WheelView) view.findViewById(R.id.month);
        day = (WheelView) view.findViewById(R.id.day);
        Calendar today = Calendar.getInstance();
        // Item index is the year minus 1900, across the 201 years to 2100.
        year.setAdapter(new NumericWheelAdapter(START_YEAR, 2100));
        year.setLabel("年");
        year.setCurrentItem(today.get(Calendar.YEAR) - START_YEAR);
        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setLabel("月");
        month.setCyclic(true);
        // Calendar months start at 0, which matches the wheel index of 1 to 12.
        month.setCurrentItem(today.get(Calendar.MONTH));
        day.setAdapter(new NumericWheelAdapter(1, 31));
        day.setLabel("日");
        day.setCyclic(true);
        // Days are 1-based, so the index is one less.
        day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

        popWindow = new PopupWindow(view, CommonUtil.getWidth(context) - CommonUtil.dip2px(context, 10), CommonUtil.dip2px(context, 220));
        popWindow.setOutsideTouchable(true);
        final Activity activity = (Activity) context;
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the host window while the popup is open; onDismiss puts it back to 1.
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
                callBack.getTime(getDate());
            }
        });
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, CommonUtil.dip2px(context, -8));
    }

    /** 所选的日期；超出当月天数的日子取当月最后一天 */
    private Date getDate() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // The wheel index equals the Calendar month; setting day 1 first makes getActualMaximum
        // reflect the chosen month.
        cal.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        // A chosen day 31 in a 30-day month becomes 30.
        cal.set(Calendar.DAY_OF_MONTH, Math.min(day.getCurrentItem() + 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return cal.getTime();
    }

    public void disMiss() {
        // Dismissing fires the dismiss listener, so the callback still runs.
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public interface TimePickCallBack {
        void getTime(Date date);
    }
}
