/*
 * Shows one row per hour in Constant.times, formatted as a one-hour slot, and enables only the
 * hours found in listCan. Tapping an enabled row stores its position in selectPosition and redraws
 * the list, which gives that row the selected icon. The owner reads the choice with
 * getSelectPosition.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.util.Constant;

import java.util.List;

public class AppointTimeAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> listCan;
    /**
     * -1 means no row is selected.
     */
    private int selectPosition = -1;

    public AppointTimeAdapter() {
    }

    public AppointTimeAdapter(Context context, List<Integer> listCan) {
        this.context = context;
        this.listCan = listCan;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public List<Integer> getListCan() {
        return listCan;
    }

    public void setListCan(List<Integer> listCan) {
        this.listCan = listCan;
    }

    @Override
    public int getCount() {
        // The row count follows Constant.times, not listCan; listCan only decides which rows are
        // enabled.
        return Constant.times.length;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_appoint_time, null);
            holder.iv_select_time = (ImageView) convertView.findViewById(R.id.iv_select_time);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_time.setText(getTime(Constant.times[position]));
        if (isCanClick(position)) {//可以点击
            holder.iv_select_time.setImageResource(R.mipmap.time_0);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.txt));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = position;
                    notifyDataSetChanged();
                }
            });
        } else {//不可以点击
            holder.iv_select_time.setImageResource(R.mipmap.time_1);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.txt_04_black));
            // An empty listener replaces any earlier one, so a recycled row that was once enabled
            // cannot change the selection while it is disabled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Runs after the enabled/disabled branch, so the selected icon overrides time_0 on the
        // chosen row.
        if (position == selectPosition) {
            holder.iv_select_time.setImageResource(R.mipmap.time_2);
        } else if (isCanClick(position)) {
            holder.iv_select_time.setImageResource(R.mipmap.time_0);
        }
        return convertView;
    }

    private boolean isCanClick(int position) {
        boolean isCli = false;
        // A linear scan of listCan that skips null entries; an empty list leaves every row
        // disabled.
        for (int i = 0; i < listCan.size(); i++) {
            if (listCan.get(i) != null) {
                if (listCan.get(i) == Constant.times[position]) {
                    isCli = true;
                    break;
                }
            }
        }

        return isCli;
    }

    private String getTime(int t) {
        // For t = 9 this gives "9 ：00", a dash line, then "10 ：00", with line breaks between the
        // three parts.
        return t + " ：00\n—\n" + (t + 1) + " ：00";
    }

    public static class ViewHolder {
        private ImageView iv_select_time;
        private TextView tv_time;
    }
}
