/*
 * Fills the cells of the calendar's 宜 and 忌 grids from a string array. In hour mode it also
 * colours each cell by whether its text ends with 凶. Both constructors lead to the same fields,
 * and the two-argument one turns hour mode off.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;

/**
 * 日历的宜、忌格子；时辰模式下每格是一个时辰及其吉凶，凶的用红字。
 */
public class CalendarYiAdapter extends BaseAdapter {
    private String[] strs;
    private Context context;
    private boolean isHour;

    public CalendarYiAdapter(String[] strs, Context context) {
        // Passing false means no cell is ever given the warning colour.
        this(strs, context, false);
    }

    public CalendarYiAdapter(String[] strs, Context context, boolean isHour) {
        this.strs = strs;
        this.context = context;
        this.isHour = isHour;
    }

    @Override
    public int getCount() {
        return strs.length;
    }

    @Override
    public Object getItem(int position) {
        return strs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_calendar_yi, null);
        }
        TextView tv_yi = (TextView) convertView.findViewById(R.id.tv_yi);
        tv_yi.setText(strs[position]);
        // Both branches set a colour because recycled cells keep their last colour. For example, a
        // cell reused from a text ending in 凶 would stay red without the else branch.
        if (isHour && strs[position].endsWith("凶")) {
            tv_yi.setTextColor(context.getResources().getColor(R.color.dafault_select_color));
        } else {
            tv_yi.setTextColor(context.getResources().getColor(R.color.txt));
        }
        return convertView;
    }
}
