package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.FriendUserBean;

import java.util.List;

/**
 * One row per friend who backs a crowdfunding; the bean carries no data, so each row is the plain
 * avatar and name frame.
 */
public class ZhongChouFriendAdapter extends BaseAdapter {
    private Context context;
    private List<FriendUserBean> list;

    public ZhongChouFriendAdapter(Context context, List<FriendUserBean> list) {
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
            convertView = View.inflate(context, R.layout.adapter_zhongchou_friend_item, null);
        }
        return convertView;
    }
}
