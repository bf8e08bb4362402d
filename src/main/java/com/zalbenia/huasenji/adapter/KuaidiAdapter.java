/*
 * Shows couriers by each bean's value text, using the province row layout and its tv_name field.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.KuaiDiBean;

import java.util.List;

/**
 * Rows of the courier list: the courier's name.
 */
public class KuaidiAdapter extends BaseAdapter {
    private Context context;
    private List<KuaiDiBean> list;

    public KuaidiAdapter(Context context, List<KuaiDiBean> list) {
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
            // A row is inflated only when none is offered for reuse; otherwise only its text is
            // replaced.
            convertView = View.inflate(context, R.layout.item_province, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getValue());
        return convertView;
    }
}
