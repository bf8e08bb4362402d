/*
 * Shows a list of advertisements as a paging strip with a dot indicator. The constructor stacks
 * the ViewPager and a 16 dp indicator at the bottom of this frame. getData hands the list to a
 * Proxy together with an Adapter whose callbacks read that same list by position. Each image loads
 * with the shared list options, and a tap opens the advertised product.
 */
package com.zalbenia.huasenji.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.product.ProductDetailActivity;
import com.zalbenia.huasenji.bean.AdvertisementBean;
import com.zalbenia.huasenji.util.Options;
import com.zalbenia.huasenji.view.lunbo.Adapter;
import com.zalbenia.huasenji.view.lunbo.CirclePageIndicator;
import com.zalbenia.huasenji.view.lunbo.Proxy;
import com.zalbenia.huasenji.view.lunbo.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 广告轮播: the shop's advertisements, turning by themselves; a tap opens the advertised product.
 */
public class CarouseAdlView extends FrameLayout {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    public CarouseAdlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CirclePageIndicator(context, null);
        // FrameLayout draws later children on top, so the dots lie over the lower edge of the
        // images.
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, (int) UIUtils.dp2px(context, 16), Gravity.BOTTOM));
    }

    /**
     * Each call builds a new Proxy and binds it to the same pager and indicator.
     */
    public void getData(final List<AdvertisementBean> list) {
        new Proxy<AdvertisementBean>(list, 5000, new Adapter(getContext()) {
            @Override
            protected View showImage(View inflatedLayout, int position) {
                ImageView imageView = (ImageView) inflatedLayout.findViewById(R.id.iv_lunbo);
                // The position indexes the list directly, so it must stay below getImageCount.
                ImageLoader.getInstance().displayImage(list.get(position).getImg(), imageView, Options.getListOptions());
                return imageView;
            }

            @Override
            protected int getViewPagerItemLayoutResId() {
                return R.layout.item_invp;
            }

            @Override
            protected int getImageCount() {
                // Reads the list on every call, so the count follows the list the caller passed.
                return list.size();
            }

            @Override
            protected void onImageClick(View view, int position) {
                // The product page gets the advertisement's pid in the extra named "pid".
                context.startActivity(new Intent(context, ProductDetailActivity.class)
                        .putExtra("pid", list.get(position).getPid()));
            }
        }).onBindView(viewPager, indicator);
    }
}
