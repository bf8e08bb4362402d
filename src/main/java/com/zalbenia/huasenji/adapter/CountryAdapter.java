/*
 * Binds CountryBean items to the shared item_province row layout and puts each item's nation text
 * into its tv_name field.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.CountryBean;

import java.util.List;

/**
 * Rows of the country picker: the country's name.
 */
public class CountryAdapter extends BaseAdapter {
    private Context context;
    private List<CountryBean> list;

    public CountryAdapter(Context context, List<CountryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so a click handler can cast it back to CountryBean.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The province and courier lists use the same row layout, so that layout must keep a
            // TextView with id tv_name.
            convertView = View.inflate(context, R.layout.item_province, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getNation());
        return convertView;
    }
}
