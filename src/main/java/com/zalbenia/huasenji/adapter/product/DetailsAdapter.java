/*
 * Shows shop pictures as rows. Each row inflates adapter_details once, hands the entry's image URL
 * to the shared Universal Image Loader instance for iv_picture, and puts the entry's title in
 * tv_title. setList swaps the backing list, and the rows follow it after the adapter is notified
 * of the change.
 */
package com.zalbenia.huasenji.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.ShopInfoDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店内实景：每行一张图片和它的说明。
 */
public class DetailsAdapter extends BaseAdapter {
    private Context context;
    private List<ShopInfoDetailBean> list;

    public DetailsAdapter(Context context, List<ShopInfoDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<ShopInfoDetailBean> list) {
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
            convertView = View.inflate(context, R.layout.adapter_details, null);
        }
        // Both the image and the title are set on every bind, so a reused row takes all its
        // content from the current position. No holder is cached, so both views are looked up by
        // id each time.
        ImageLoader.getInstance().displayImage(list.get(position).getImgurl(), (ImageView) convertView.findViewById(R.id.iv_picture));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).getTitle());
        return convertView;
    }
}
