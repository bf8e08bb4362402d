/*
 * Shows a list of strings in a drop-down, one row per string, and reuses recycled rows by
 * overwriting only their text.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;

import java.util.List;

/**
 * 下拉选择框的选项，一行一个。
 */
public class CalendarPopAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public CalendarPopAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor each time, so changes made to that same list
        // show after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view has none to recycle; a reused row just gets
        // its text replaced below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_calendar_pop, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
        return convertView;
    }
}
