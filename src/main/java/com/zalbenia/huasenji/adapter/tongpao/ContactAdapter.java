/*
 * Binds InterestBean users to rows of avatar and nickname, loading the avatar from the head URL
 * through Universal Image Loader. Each new row stores a ViewHolder as its tag, and reused rows
 * read it back, so ids are looked up only once per row. AttentionAdapter, FansAdapter and
 * ZanAdapter extend it without changes.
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
import com.zalbenia.huasenji.bean.InterestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用户列表：每行一个头像和昵称
 */
public class ContactAdapter extends BaseAdapter {
    private Context context;
    private List<InterestBean> list;
    private LayoutInflater inflater;

    public ContactAdapter(Context context, List<InterestBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<InterestBean> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false gives the row layout params from the parent
            // without attaching it. The list attaches the returned view itself.
            convertView = inflater.inflate(R.layout.adapter_contact, parent, false);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            // Reused rows come from this adapter, whose inflate branch always sets a ViewHolder
            // tag, so the cast holds.
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(list.get(position).getHead(), holder.iv_avatar);
        holder.tv_name.setText(list.get(position).getNickname());
        return convertView;
    }

    /**
     * Inner class caching the two child views of one row, so binding skips findViewById.
     */
    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
    }
}
