/*
 * Lists coupons with their discount, minimum spend and optional expiry date, and keeps a single
 * selected row index. A tap on a usable coupon stores that index and redraws the list so only that
 * row has the bold frame. It then reports the position to the callback given to setCallBack, which
 * must be set before any tap.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.CouponsBean;
import com.zalbenia.huasenji.util.CommonUtil;

import java.util.List;

/**
 * 抵用券: one row per coupon; a tap on a usable one selects it and tells the callback. Coupons that
 * are not usable for this order are greyed and can't be chosen.
 */
public class CoupounsAdapter extends BaseAdapter {
    private Context context;
    private List<CouponsBean> list;
    /**
     * Index of the chosen row. It starts at -1, which matches no position, so no row is framed at
     * first.
     */
    private int selectPosition = -1;
    private CoupounsCallBack callBack;

    public interface CoupounsCallBack {
        void getSelectItem(int position);
    }

    public CoupounsAdapter(Context context, List<CouponsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallBack(CoupounsCallBack callBack) {
        this.callBack = callBack;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_coupons, null);
        }
        TextView tv_coupons = (TextView) convertView.findViewById(R.id.tv_coupons);
        final CouponsBean coupons = list.get(position);
        // A missing deadline gives an empty suffix instead of the text "null". The two leading
        // spaces separate the date from the amounts.
        String deadline = coupons.getDeadline() == null ? "" : "  有效期至" + CommonUtil.formatDate(coupons.getDeadline());
        // For example, Tmoney 10 and Bmoney 100 give "抵扣10元，满100可用", followed by the deadline
        // suffix if there is one.
        tv_coupons.setText("抵扣" + coupons.getTmoney() + "元，满" + coupons.getBmoney() + "可用" + deadline);
        tv_coupons.setTextColor(context.getResources().getColor(coupons.isAvailable() ? R.color.txt : R.color.txt_lifht));
        // Set on every bind because rows are recycled, so a row reused at another position must
        // lose the bold frame.
        tv_coupons.setBackgroundResource(position == selectPosition ? R.drawable.shape_bold_txt_bg : R.drawable.shape_normal_txt_bg);
        // A new listener is set on each bind and captures this row's position and coupon,
        // replacing the one left from the row's previous use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unusable coupon leaves both the selection and the callback untouched.
                if (coupons.isAvailable()) {
                    selectPosition = position;
                    notifyDataSetChanged();
                    callBack.getSelectItem(position);
                }
            }
        });
        return convertView;
    }
}
