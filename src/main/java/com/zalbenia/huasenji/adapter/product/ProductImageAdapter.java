/*
 * Feeds product pictures to a list, where each row is a bare ImageView that Universal Image Loader
 * fills from the entry's showimg URL, using the options from Options.getListOptions. Size and
 * scaling are set only when a view is first created, and each bind only changes the picture.
 */
package com.zalbenia.huasenji.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalbenia.huasenji.bean.ImageBean;
import com.zalbenia.huasenji.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品详情图片: one picture of the product per row, as wide as the list.
 */
public class ProductImageAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBean> list;

    public ProductImageAdapter(Context context, List<ImageBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<ImageBean> list) {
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
        // The cast holds because this adapter only ever returns ImageViews, so any reused view
        // handed back to it is one.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // A list's children need AbsListView.LayoutParams. Full width with wrapped height,
            // together with adjustViewBounds, lets the row height follow the picture's aspect
            // ratio.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
        }
        ImageLoader.getInstance().displayImage(list.get(position).getShowimg(), imageView, Options.getListOptions());
        return imageView;
    }
}
