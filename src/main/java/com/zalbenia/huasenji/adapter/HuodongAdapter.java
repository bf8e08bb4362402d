/*
 * Shows activities with a picture and a name, and highlights any whose select value is 1. The list
 * can be swapped through setList and may be null, which gives no rows. After a swap the caller
 * must call notifyDataSetChanged for the rows to change. Rows reuse a view holder kept in their
 * tag.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.HuodongBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 圣运活动列表适配器: picture and name of each activity; the selected one (select 1) is marked.
 */
public class HuodongAdapter extends BaseAdapter {
    private Context context;
    private List<HuodongBean> list;

    public HuodongAdapter(Context context, List<HuodongBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<HuodongBean> list) {
        // The list view is not notified here.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested and the list.get calls below are not
        // reached.
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_huodong, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HuodongBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), holder.iv_img);
        holder.tv_name.setText(bean.getAname());
        // Any other select value, such as 0, takes the plain branch.
        if (bean.getSelect() == 1) {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.token_red));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_pressed));
        } else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.txt));
            // Colour 0 is fully transparent and clears the grey that a recycled, previously
            // selected row would keep. The text colour is reset in both branches for the same
            // reason.
            convertView.setBackgroundColor(0);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
    }
}
