/*
 * Binds a list of CategoryBean to cells, one inflated adapter_category view per entry, each
 * labelled with the category name. A caller may swap the backing list through setList. getCount
 * and getView read the current list on every call, so the new entries appear once the adapter is
 * told the data changed.
 */
package com.zalbenia.huasenji.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.CategoryBean;

import java.util.List;

/**
 * 商品分类: one cell per category; the two price orders carry an arrow for their direction.
 */
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean> list;

    public CategoryAdapter(Context context, List<CategoryBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only replaces the reference and does not call notifyDataSetChanged, so the caller must call
     * it for the cells to redraw.
     */
    public void setList(List<CategoryBean> list) {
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
            convertView = View.inflate(context, R.layout.adapter_category, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        CategoryBean category = list.get(position);
        // Every branch sets the text, so a reused cell never keeps the arrow of the category it
        // showed before. For example, code "price_up" with name X shows X↑, and any other code
        // shows the bare name.
        if ("price_down".equals(category.getCode())) {
            tv_name.setText(category.getName() + "↓");
        } else if ("price_up".equals(category.getCode())) {
            tv_name.setText(category.getName() + "↑");
        } else {
            tv_name.setText(category.getName());
        }
        return convertView;
    }
}
