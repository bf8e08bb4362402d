/*
 * Renders a list of TokenBean records as rows showing an order number, a signed token amount, a
 * formatted time and a message. getView inflates adapter_token for new rows and caches its four
 * text views in a ViewHolder stored as the tag. It then rebinds all four from the bean at that
 * position, and skips binding when the entry is null.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.TokenBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TokenAdapter extends BaseAdapter {
    private List<TokenBean> list;
    private Context context;

    public TokenAdapter(List<TokenBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public List<TokenBean> getList() {
        return list;
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged afterwards so the view
     * refreshes.
     */
    public void setList(List<TokenBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_token, null);
            holder.tv_code = (TextView) view.findViewById(R.id.tv_code);
            holder.tv_token = (TextView) view.findViewById(R.id.tv_token);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (list.get(position) != null) {
            TokenBean tokenBean = list.get(position);
            holder.tv_code.setText("编号:" + tokenBean.getOrder());
            // Type "1" marks a credit, shown as "+N 令牌" in token_red. Any other type, null
            // included, is shown as "-N 令牌" in token_green.
            if ("1".equals(tokenBean.getType())) {
                holder.tv_token.setText("+" + tokenBean.getCount() + " 令牌");
                holder.tv_token.setTextColor(context.getResources().getColor(R.color.token_red));
            } else {
                holder.tv_token.setText("-" + tokenBean.getCount() + " 令牌");
                holder.tv_token.setTextColor(context.getResources().getColor(R.color.token_green));
            }
            // getDays must hold whole seconds as a decimal string, or parseLong throws
            // NumberFormatException. The seconds are scaled by 1000 to the milliseconds Date
            // expects, so "60" becomes 60000.
            Long longDays = Long.parseLong(tokenBean.getDays());
            // The pattern is applied in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd号HH:mm:ss");
            Date date = new Date(longDays * 1000);
            holder.tv_time.setText(format.format(date));
            holder.tv_msg.setText(tokenBean.getContent());
        }

        return view;
    }

    private static class ViewHolder {
        private TextView tv_code;
        private TextView tv_token;
        private TextView tv_time;
        private TextView tv_msg;
    }
}
