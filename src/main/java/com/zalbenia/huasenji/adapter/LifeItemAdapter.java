/*
 * Binds Life_ListBean entries into adapter_life rows with title, description, address, distance
 * and type text. A spacer view is shown only above the first row. getView reuses a recycled row
 * through the ViewHolder cached in its tag and refills it from the bean at that position. The
 * list, context and inflater can each be swapped through setters.
 */
package com.zalbenia.huasenji.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.Life_ListBean;
import com.zalbenia.huasenji.util.CommonUtil;

import java.util.List;

public class LifeItemAdapter extends BaseAdapter {
    private Context context;           // 上下文对象
    private List<Life_ListBean> list = null;
    private LayoutInflater inflater;   // 转换器

    public LifeItemAdapter(Context context, List<Life_ListBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<Life_ListBean> getList() {
        return list;
    }

    /**
     * Does not notify the view; call notifyDataSetChanged after replacing the list so rows are
     * rebuilt.
     */
    public void setList(List<Life_ListBean> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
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
        // The position serves as the id, so ids follow list order rather than the beans.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate with parent for correct layout params but without attaching, then keep the found
        // children in the tag for reuse.
        if (convertView == null) {
             holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_life, parent, false);
            holder.colth_title = (TextView) convertView.findViewById(R.id.tv_colth_title);
            holder.colth_icon = (ImageView) convertView.findViewById(R.id.iv_colth_icon);
            holder.colth_details = (TextView) convertView.findViewById(R.id.tv_colth_details);
            holder.colth_address = (TextView) convertView.findViewById(R.id.tv_colth_address);
            holder.colth_distance = (TextView) convertView.findViewById(R.id.tv_colth_distance);
            holder.colth_name = (TextView) convertView.findViewById(R.id.tv_colth_name);
            holder.tv_quick_appoint = (TextView) convertView.findViewById(R.id.tv_quick_appoint);
            holder.view_margin = convertView.findViewById(R.id.view_margin);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The spacer is set both ways on every bind, because a recycled row that was once first
        // would otherwise keep it; only position 0 shows it.
        if (position==0){
            holder.view_margin.setVisibility(View.VISIBLE);
        }else{
            holder.view_margin.setVisibility(View.GONE);
        }
        // Each setText call overwrites whatever a recycled row showed for the previous bean.
        if (getList() != null) {
            Life_ListBean life_listBean=list.get(position);
            holder.colth_title.setText(life_listBean.getTitle());
            holder.colth_details.setText(life_listBean.getDescription());
            holder.colth_address.setText(life_listBean.getAddr());
            holder.colth_distance.setText(life_listBean.getDistance());
            holder.colth_name.setText(life_listBean.getType());
        }
        return convertView;
    }

    /**
     * 计算图片的宽,为屏幕宽-marin 的宽
     *
     * @return 图片的宽
     */
    private int getImageViewWidth() {
        // The cast requires an Activity context. The result is the default display's width minus
        // CommonUtil.dip2px(context, 70).
        Activity activity = (Activity) context;
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int imageWidth = screenWidth - CommonUtil.dip2px(context, 70);
        return imageWidth;
    }

    /**
     * Holds the row's child views, found once at inflation and stored in the tag so rebinding
     * skips findViewById.
     */
    public static class  ViewHolder{
        TextView colth_title;
        TextView colth_details;
        ImageView colth_icon;
        TextView colth_address;
        TextView colth_distance;
        TextView colth_name;
        TextView tv_quick_appoint;
        View view_margin;
    }
}
