/*
 * Lays out the picture URLs of one post as square cells. The side length is computed once in the
 * constructor from the screen width passed in. Each new ImageView gets that size and center-crop
 * scaling before Universal Image Loader fills it.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalbenia.huasenji.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 一条动态的图片：三列，每张图为正方形，边长由屏幕宽度算出
 */
public class SuixinItemAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private int size;

    /**
     * Example: with screenWidth 1080 and dip2px returning 120 for 40, size is (1080 - 120) / 3 =
     * 320 px. Integer division drops any leftover pixels.
     */
    public SuixinItemAdapter(Context context, List<String> list, int screenWidth) {
        this.context = context;
        this.list = list;
        // 三列，左右和列间各留 10dp
        size = (screenWidth - CommonUtil.dip2px(context, 40)) / 3;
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
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Size and scaling are set only when the view is created, and reused cells keep them,
            // since size never changes after construction.
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageLoader.getInstance().displayImage(list.get(position), imageView);
        return imageView;
    }
}
