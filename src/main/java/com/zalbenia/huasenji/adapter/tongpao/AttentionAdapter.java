/*
 * Adds nothing to ContactAdapter: it passes context and list up and inherits every row, count and
 * binding rule.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.content.Context;

import com.zalbenia.huasenji.bean.InterestBean;

import java.util.List;

/**
 * 我关注的人
 */
public class AttentionAdapter extends ContactAdapter {

    public AttentionAdapter(Context context, List<InterestBean> list) {
        super(context, list);
    }
}
