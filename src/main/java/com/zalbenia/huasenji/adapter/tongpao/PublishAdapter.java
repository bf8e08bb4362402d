/*
 * Fills a grid of posts. Each cell inflates adapter_publish once, keeps its image and text views
 * in a ViewHolder tag, and on each bind shows a cover picture and the post's des text. The list is
 * fixed at construction and has no setter, so changes go into that same list object, followed by a
 * change notification.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.DynamicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的发布：每格一条动态的第一张图（视频则为其封面）和内容
 */
public class PublishAdapter extends BaseAdapter {
    private List<DynamicBean> list;
    private LayoutInflater inflater;

    public PublishAdapter(Context context, List<DynamicBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_publish, parent, false);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DynamicBean bean = list.get(position);
        // Cover choice: a non-null, non-empty img list gives its first URL, otherwise videoimg is
        // used. For example, img [a, b] shows a, while img null or [] shows the video cover, which
        // may itself be null.
        String pic = bean.getImg() != null && bean.getImg().size() > 0 ? bean.getImg().get(0) : bean.getVideoimg();
        ImageLoader.getInstance().displayImage(pic, holder.iv_pic);
        holder.tv_desc.setText(bean.getDes());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_desc;
    }
}
