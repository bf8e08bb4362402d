/*
 * Feeds a ViewPager with pages built from the subclass's item layout. instantiateItem inflates the
 * layout, lets showImage fill it and attaches a click that reports the page position, then adds it
 * to the pager; destroyItem removes it again.
 */
package com.zalbenia.huasenji.view.lunbo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of a carousel: each page is the inflated item layout, filled by showImage; a tap on the
 * view showImage returns calls onImageClick.
 */
public abstract class Adapter extends PagerAdapter {
    protected Context context;

    public Adapter(Context context) {
        this.context = context;
    }

    protected abstract View showImage(View inflatedLayout, int position);

    protected abstract int getViewPagerItemLayoutResId();

    protected abstract int getImageCount();

    protected abstract void onImageClick(View view, int position);

    @Override
    public int getCount() {
        return getImageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View layout = View.inflate(context, getViewPagerItemLayoutResId(), null);
        // Position is captured per page, so each click reports the page it was built for.
        showImage(layout, position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(v, position);
            }
        });
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
