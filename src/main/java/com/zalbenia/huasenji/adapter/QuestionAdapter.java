/*
 * Shows numbered questions, each with one checkbox per option, built fresh on every bind. Ticking
 * or unticking a box writes straight into that option's bean. The list passed in therefore holds
 * the answers and can be read once the user is done.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.QuestionBean;

import java.util.List;

/**
 * 一行一道题，选项可多选；勾选记在选项的 select 上，提交时读取
 */
public class QuestionAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionBean> list;

    public QuestionAdapter(Context context, List<QuestionBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_question, null);
        }
        QuestionBean bean = list.get(position);
        ((TextView) view.findViewById(R.id.tv_question)).setText((position + 1) + "、" + bean.getTitle());
        LinearLayout ll_options = (LinearLayout) view.findViewById(R.id.ll_options);
        // Clearing first stops a recycled row from keeping the previous question's boxes next to
        // this one's.
        ll_options.removeAllViews();
        for (final QuestionBean.QuestionItemBean item : bean.getQuestion()) {
            CheckBox option = new CheckBox(context);
            option.setText(item.getContent());
            // The checked state is set before the listener is attached, so restoring a saved tick
            // does not fire the listener.
            option.setChecked(item.isSelect());
            option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The final item captured here is the option this box was built for. Old boxes
                    // are removed on every bind, so a tick always lands on the right bean.
                    item.setSelect(isChecked);
                }
            });
            ll_options.addView(option);
        }
        return view;
    }
}
