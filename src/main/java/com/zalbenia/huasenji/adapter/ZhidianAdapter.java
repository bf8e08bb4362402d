/*
 * Shows six rows, each pairing a fixed line label, running from the top line down, with the name
 * from the list bean at the same position.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.BoguaBean;

import java.util.List;

/**
 * 先灵指点：六爻从上到下各是老阴、少阴、少阳还是老阳。
 */
public class ZhidianAdapter extends BaseAdapter {
    /**
     * Index 0 is the top line and matches row 0 of the list; the labels run down to the bottom
     * line at index 5.
     */
    private String[] yaos = new String[]{"上爻", "五爻", "四爻", "三爻", "二爻", "初爻"};
    private Context context;
    private List<BoguaBean> list;

    public ZhidianAdapter(Context context, List<BoguaBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Always six rows whatever the list holds, so the list must contain at least six beans,
        // one for each row getView reads.
        return 6;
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
            convertView = View.inflate(context, R.layout.adapter_zhidian, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_yao)).setText(yaos[position]);
        ((TextView) convertView.findViewById(R.id.tv_sixiang)).setText(list.get(position).getSixiangName());
        return convertView;
    }
}
