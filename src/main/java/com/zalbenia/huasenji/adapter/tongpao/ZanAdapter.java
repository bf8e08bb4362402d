/*
 * Just forwards context and list to ContactAdapter, inheriting all of its row binding and list
 * handling.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.content.Context;

import com.zalbenia.huasenji.bean.InterestBean;

import java.util.List;

/**
 * 赞过我的人
 */
public class ZanAdapter extends ContactAdapter {

    public ZanAdapter(Context context, List<InterestBean> list) {
        super(context, list);
    }
}
