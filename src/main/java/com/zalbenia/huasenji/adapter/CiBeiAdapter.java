/*
 * Lists CibeiBean items by name only, with one recycled row per item.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.CibeiBean;

import java.util.List;

/**
 * 曲目/经书列表，一行一个名字
 */
public class CiBeiAdapter extends BaseAdapter {
    private Context context;
    private List<CibeiBean> list;

    public CiBeiAdapter(Context context, List<CibeiBean> list) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_cibei, null);
        }
        ((TextView) view).setText(list.get(position).getName());
        return view;
    }
}
