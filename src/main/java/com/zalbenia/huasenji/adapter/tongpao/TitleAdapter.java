/*
 * Lists DiscoverBean titles, one adapter_title row each, inflated once per row and rebound by id
 * lookup on every call. The list handed to the constructor is the only source. With no setter,
 * updates go into that same list, followed by a change notification.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.DiscoverBean;

import java.util.List;

/**
 * 主题列表：每行一个主题的标题
 */
public class TitleAdapter extends BaseAdapter {
    private List<DiscoverBean> list;
    private LayoutInflater inflater;

    public TitleAdapter(Context context, List<DiscoverBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // Reused rows skip inflation, but the title is still set on every bind, so a row never
        // shows a previous entry's text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_title, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).getTitle());
        return convertView;
    }
}
