/*
 * Shows a list of strings in rows whose root view is a TextView. The row layout comes from
 * layout(), so a subclass can change the look while keeping the same binding.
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
 * 经文，一行一段（第一行是经名）
 */
public class CibeiGeciAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public CibeiGeciAdapter(Context context, List<String> list) {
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
            // layout() is consulted only when a new row is inflated, so an override affects every
            // new row, and recycled rows keep the layout they were built with.
            view = View.inflate(context, layout(), null);
        }
        ((TextView) view).setText(list.get(position));
        // Subclasses that override layout() must still return a layout whose root is a TextView,
        // because the row is cast directly above.
        return view;
    }

    /** The row: a TextView. */
    protected int layout() {
        return R.layout.adapter_cibei_geci;
    }
}
