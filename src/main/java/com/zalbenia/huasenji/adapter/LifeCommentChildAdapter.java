/*
 * Lists the replies under one comment, each as a single text of nickname and content joined by a
 * full-width colon.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.LifeCommentBean;

import java.util.List;

/**
 * 一条评论下的回复：“昵称：内容”。
 */
public class LifeCommentChildAdapter extends BaseAdapter {
    private Context context;
    private List<LifeCommentBean> list;

    public LifeCommentChildAdapter(Context context, List<LifeCommentBean> list) {
        this.context = context;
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
        if (convertView == null) {
            // A row is inflated only when none is offered for reuse.
            convertView = View.inflate(context, R.layout.adapter_life_comment_child, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(
                list.get(position).getNickName() + "：" + list.get(position).getContent());
        return convertView;
    }
}
