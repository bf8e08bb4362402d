/*
 * Shows the lines obtained so far. Only the last count rows of the list get a line image and a
 * name; the rows above stay blank. The caller raises count through setCount and must call
 * notifyDataSetChanged to redraw.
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

/**
 * 摇卦时已得的爻：六行从上爻到初爻，摇了 count 次就显示最下面的 count 行。
 */
public class TodayGoAdapter extends BaseAdapter {
    private Context context;
    private List<BoguaBean> list;
    /**
     * Starts at 0, so a new adapter shows every row blank.
     */
    private int count;

    public TodayGoAdapter(Context context, List<BoguaBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCount(int count) {
        this.count = count;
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
            convertView = View.inflate(context, R.layout.adapter_today_go, null);
        }
        ImageView iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        // With six rows and count 2, list.size() - count is 4, so positions 4 and 5 are filled.
        // Count 0 fills none and count 6 fills all.
        if (position >= list.size() - count) {
            iv_line.setVisibility(View.VISIBLE);
            // isTrue picks which of the two line images is drawn.
            iv_line.setImageResource(list.get(position).isTrue() ? R.mipmap.yinguo_line_1 : R.mipmap.yinguo_line_0);
            tv_name.setText(list.get(position).getSixiangName());
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so filled and empty rows line up
            // the same way.
            iv_line.setVisibility(View.INVISIBLE);
            tv_name.setText("");
        }
        return convertView;
    }
}
