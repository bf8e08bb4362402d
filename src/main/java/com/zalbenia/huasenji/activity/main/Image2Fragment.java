/*
 * Shows one static image screen. initView inflates the shared image layout and puts the main_3
 * drawable into its single ImageView; the event and data hooks do nothing.
 */
package com.zalbenia.huasenji.activity.main;

import android.view.View;
import android.widget.ImageView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.fragment.BaseFragment;

public class Image2Fragment extends BaseFragment{
    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    private ImageView imageView;
    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_image, null);
        imageView = (ImageView) view.findViewById(R.id.iv_show);
        // This is the only difference from ImageFragment, which loads main_next into the same
        // layout.
        imageView.setImageResource(R.mipmap.main_3);
        return view;
    }
}
