/*
 * Only passes context and list to ContactAdapter, so its rows, binding and setList behave exactly
 * as there.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.content.Context;

import com.zalbenia.huasenji.bean.InterestBean;

import java.util.List;

/**
 * 我的粉丝
 */
public class FansAdapter extends ContactAdapter {

    public FansAdapter(Context context, List<InterestBean> list) {
        super(context, list);
    }
}
