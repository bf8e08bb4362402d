/*
 * Lists PovinceBean items by name in the item_province row layout, which the country and courier
 * pickers also use.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.PovinceBean;

import java.util.List;

/**
 * Lists provinces, cities or districts by name.
 */
public class ProvinceAdapter extends BaseAdapter {
    private Context context;
    private List<PovinceBean> list;

    public ProvinceAdapter(Context context, List<PovinceBean> list) {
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
            // A row is inflated only when none is offered for reuse; otherwise only its text
            // changes.
            convertView = View.inflate(context, R.layout.item_province, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }
}
