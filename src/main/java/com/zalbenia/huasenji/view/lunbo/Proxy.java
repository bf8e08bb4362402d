package com.zalbenia.huasenji.view.lunbo;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Binds a carousel: the pages of the adapter in the ViewPager, the dots below, and a turn to the
 * next page every interval milliseconds (after the last page comes the first) while the screen lives.
 */
public class Proxy<T> {
    private List<T> list;
    private long interval;
    private Adapter adapter;
    private Handler handler = new Handler();

    public Proxy(List<T> list, long interval, Adapter adapter) {
        this.list = list;
        this.interval = interval;
        this.adapter = adapter;
    }

    public void onBindView(final ViewPager viewPager, CirclePageIndicator indicator) {
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewPager.getContext() instanceof Activity && ((Activity) viewPager.getContext()).isFinishing()) {
                    return;
                }
                if (list != null && list.size() > 1) {
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size());
                }
                handler.postDelayed(this, interval);
            }
        }, interval);
    }
}
