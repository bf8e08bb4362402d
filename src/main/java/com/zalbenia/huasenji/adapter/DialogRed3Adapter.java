/*
 * Fills coupon rows in a dialog list from RedBean entries, showing the amount with a fixed suffix.
 * The type code decides the second text: type "2" shows a minimum-spend amount and keeps tv_man
 * visible, type "3" shows a fixed no-threshold text and hides tv_man.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.RedBean;

import java.util.List;

public class DialogRed3Adapter extends BaseAdapter {
    private Context context;
    private List<RedBean> list ;
    /**
     * The list must be non-null, because getCount calls size() on it.
     */
    public DialogRed3Adapter(Context context,List<RedBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        ViewHolder holder;
        // Only new rows inflate dialog_red_list_item and cache their three TextViews; recycled
        // rows reuse the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate( context ,  R.layout.dialog_red_list_item , null);
            holder.tv_youhui = (TextView) convertView.findViewById(R.id.tv_youhui);//优惠金额
            holder.tv_keyong = (TextView) convertView.findViewById(R.id.tv_keyong);//可用优惠
            holder.tv_man = (TextView) convertView.findViewById(R.id.tv_man);// 满多少金额可用
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_youhui.setText(list.get(position).getMoney()+"元优惠券");
        // For a usemoney of 100 this yields "100元\n即可使用", with the line break splitting the text
        // over two lines.
        if( "2".equals(list.get(position).getType())){
            /**满*/
            holder.tv_keyong.setText(list.get(position).getUsemoney()+"元\n即可使用");
            holder.tv_man.setVisibility(View.VISIBLE);
        }else if( "3".equals(list.get(position).getType())){
            holder.tv_keyong.setText("无使用门槛");
            holder.tv_man.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Caches the three TextViews of one inflated row.
     */
    public class ViewHolder {
        TextView tv_youhui;
        TextView tv_keyong;
        TextView tv_man;
    }
}
