/*
 * Shows a row of size icons from two parallel drawable arrays, one for the normal look and one for
 * the selected look. The caller sets the selected index with setSelectPosition and then refreshes
 * the adapter. getView picks the array for each cell from that index.
 */
package com.zalbenia.huasenji.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 选码助手的尺码: cell i shows images_1[i] when it is the selected size, else images_0[i].
 */
public class SizeAdapter extends BaseAdapter {
    private Context context;
    private int[] images_0;
    private int[] images_1;
    /** -1 selects no size. */
    private int selectPosition = -1;

    public SizeAdapter(Context context, int[] images_0, int[] images_1) {
        this.context = context;
        this.images_0 = images_0;
        this.images_1 = images_1;
    }

    /**
     * Only stores the index, so cells change after notifyDataSetChanged. Any value outside 0 to
     * count-1, such as -1, leaves every cell in its normal look.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        // The count comes from images_0 alone, so images_1 needs at least as many entries.
        return images_0.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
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
            imageView.setAdjustViewBounds(true);
        }
        imageView.setImageResource(position == selectPosition ? images_1[position] : images_0[position]);
        return imageView;
    }
}
