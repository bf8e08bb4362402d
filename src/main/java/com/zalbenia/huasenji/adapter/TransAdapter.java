/*
 * Lists tracking steps in list order, each with its text and a formatted time.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.TransBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Tracking steps of a shipment: what happened and when.
 */
public class TransAdapter extends BaseAdapter {
    private Context context;
    private List<TransBean> list;

    public TransAdapter(Context context, List<TransBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            // A row is inflated only when none is offered for reuse; both texts are rewritten on
            // every bind.
            convertView = View.inflate(context, R.layout.adapter_trans_item, null);
        }
        // getTime holds seconds and is scaled by the long literal to milliseconds for Date. For
        // example, 86400 becomes 86400000, one day after the epoch, shown as year-month-day
        // hour:minute in the device's default time zone.
        TransBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(bean.getTime() * 1000L)));
        return convertView;
    }
}
