/*
 * PagerAdapter that builds a fresh ImageView for each page and loads the item's image URL into it.
 * The view is removed when the pager discards the page. The list is held by reference, so its size
 * at the time of getCount decides the page count.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbenia.huasenji.bean.HistoryBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 衣服翻页：每页一件衣服的图片
 */
public class AdPageAdaper extends PagerAdapter {
    private Context context;
    private List<HistoryBean> list;

    public AdPageAdaper(Context context, List<HistoryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(list.get(position).getImageurl(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This undoes the addView in instantiateItem; without it, discarded pages would pile up in
        // the container.
        container.removeView((View) object);
    }
}
