/*
 * Shows red packets by amount and keeps one selected index. A tap on any cell makes it the
 * selected one and redraws so only that cell has the bold frame. It then reports the position to
 * the callback given to setCallBack, which has to be set before the first tap.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.redpack.GetredpackageBean;

import java.util.List;

/**
 * 确认订单的红包: one cell per red packet the order may use; a tap selects it and tells the callback.
 */
public class RedPackageConfirmAdapter extends BaseAdapter {
    private Context context;
    private List<GetredpackageBean> list;
    /**
     * Starts at -1, which matches no position, so no cell is framed until a tap.
     */
    private int selectPosition = -1;
    private RedCallBack callBack;

    public interface RedCallBack {
        void getSelectItem(int position);
    }

    public RedPackageConfirmAdapter(Context context, List<GetredpackageBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallBack(RedCallBack callBack) {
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
            convertView = View.inflate(context, R.layout.adapter_redpackage_confirm, null);
        }
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        // For example, Bmoney 5 shows "5元".
        tv_money.setText(list.get(position).getBmoney() + "元");
        // Recomputed on every bind because a recycled cell could carry the frame from another
        // position.
        tv_money.setBackgroundResource(position == selectPosition ? R.drawable.shape_bold_txt_bg : R.drawable.shape_normal_txt_bg);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no availability check, unlike the coupon list. Every cell can be
                // chosen, and tapping the selected cell again reports it again.
                selectPosition = position;
                notifyDataSetChanged();
                callBack.getSelectItem(position);
            }
        });
        return convertView;
    }
}
