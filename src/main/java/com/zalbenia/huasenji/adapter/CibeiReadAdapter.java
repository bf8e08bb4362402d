package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;

import java.util.List;

/**
 * 竖排经文：一段一列，第一列是经名
 */
public class CibeiReadAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public CibeiReadAdapter(Context context, List<String> list, HorizontalScrollView scrollView) {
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
            view = View.inflate(context, R.layout.adapter_cibei_read, null);
        }
        ((TextView) view).setText(list.get(position));
        return view;
    }
}
