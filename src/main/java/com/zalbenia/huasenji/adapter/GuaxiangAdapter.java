/*
 * Shows six rows, each pairing a label from liushens with a line image chosen by whether the
 * matching BoguaBean is true. getCount is fixed at 6, so listbogua must hold at least six beans or
 * getView throws IndexOutOfBoundsException. getItem and getItemId return null and 0 for every
 * position.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.BoguaBean;

import java.util.List;

public class GuaxiangAdapter extends BaseAdapter {

    private Context context;
    /**
     * The label at index i is shown in row i, so this order must line up with the order of
     * listbogua.
     */
    private String[] liushens = new String[]{"腾蛇", "勾陈", "朱雀", "青龙", "玄武", "白虎"};
    private List<BoguaBean> listbogua;

    public GuaxiangAdapter(Context context, List<BoguaBean> listbogua) {
        this.context = context;
        this.listbogua = listbogua;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        GuaxiangAdapter.ViewHolder holder = null;
        if (view == null) {
            holder = new GuaxiangAdapter.ViewHolder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            view = View.inflate(context, R.layout.adapter_guaxiang, null);
            holder.iv_bengua = (ImageView) view.findViewById(R.id.iv_bengua);
            holder.tv_left_liushen= (TextView) view.findViewById(R.id.tv_left_liushen);
            view.setTag(holder);
        } else {
            holder = (GuaxiangAdapter.ViewHolder) view.getTag();
        }
        // Both branches set the image because recycled rows keep the last one.
        if (listbogua.get(position).isTrue()) {
            holder.iv_bengua.setImageResource(R.mipmap.yinguo_line_1);
        } else {
            holder.iv_bengua.setImageResource(R.mipmap.yinguo_line_0);
        }

        holder.tv_left_liushen.setText(liushens[position]);
        return view;
    }

    private class ViewHolder {
        ImageView iv_bengua;
        TextView tv_left_liushen;
    }
}
