/*
 * Shows the comments of one post, taken from the detail bean's comment list when the adapter is
 * built. Each row holds an avatar, nickname, text and time. A view holder kept in the row's tag
 * stores the four child views, so recycled rows skip findViewById. Avatars load through the shared
 * ImageLoader instance.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.DynamicDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 一条动态的评论：评论人的头像、昵称、评论内容和时间
 */
public class DynamicCommentsAdapter extends BaseAdapter {
    private List<DynamicDetailBean.CContentBean> list;
    private LayoutInflater inflater;

    public DynamicCommentsAdapter(Context context, DynamicDetailBean bean) {
        // Only the list reference is kept, not the bean. Handing over a different detail bean
        // later therefore needs a new adapter.
        this.list = bean.getCContent();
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
            // Passing the parent with false lets the row take its layout parameters from the list
            // view without being attached; the list view adds the row itself.
            convertView = inflater.inflate(R.layout.adapter_dynamic_comment, parent, false);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // The else branch reads the holder back from this tag, so every row this adapter
            // builds must be tagged here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DynamicDetailBean.CContentBean bean = list.get(position);
        // The image view is rebound on every call, so a recycled row's avatar is replaced by the
        // current comment's picture.
        ImageLoader.getInstance().displayImage(bean.getHead(), holder.iv_avatar);
        holder.tv_name.setText(bean.getNickname());
        holder.tv_content.setText(bean.getComments());
        holder.tv_time.setText(bean.getDays());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name, tv_content, tv_time;
    }
}
