/*
 * Lists the bonus recharge packages of a ChargePayBean in a PopupWindow dropped below a given
 * view. initView turns each package into a row, builds the list and the popup, and shows it at
 * once. A tap closes the popup and passes the row's position to the callback.
 */
package com.zalbenia.huasenji.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.bean.ChargePayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown of the bonus recharge packages (payway.baoji.list) under parent; a tap hands the row's
 * position to the callback. Shows itself when built.
 */
public class ChargePop {
    private Context context;
    private PopupWindow popWindow;
    private View parent;
    private ChargeCallback callBack;
    private ChargePayBean bean;
    private int width;

    public void setCallBack(ChargeCallback callBack) {
        this.callBack = callBack;
    }

    public ChargePop(Context context, View parent, ChargePayBean bean, int width) {
        this.context = context;
        this.parent = parent;
        this.bean = bean;
        this.width = width;
        initView();
    }

    private void initView() {
        List<String> rows = new ArrayList<String>();
        for (ChargePayBean.PaywayEntity.BaojiEntity.ListEntity item : bean.getPayway().getBaoji().getList()) {
            // One row per package, in list order: money 100 and gift 20 give 充100送20. A row's
            // position is therefore that package's index in the list.
            rows.add("充" + item.getMoney() + "送" + item.getGift());
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first and then reports; the callback must be set by then, or the call
                // throws.
                popWindow.dismiss();
                callBack.setCountry(position);
            }
        });
        // The popup is a fixed 500 px high and as wide as the caller asked.
        popWindow = new PopupWindow(listView, width, 500);
        popWindow.setOutsideTouchable(true);
        show();
    }

    public void show() {
        popWindow.showAsDropDown(parent);
    }

    public boolean isShow() {
        // False before the popup exists and after it has been dismissed.
        return popWindow != null && popWindow.isShowing();
    }

    public interface ChargeCallback {
        void setCountry(int position);
    }
}
