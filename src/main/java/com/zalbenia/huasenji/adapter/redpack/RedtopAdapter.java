/*
 * Renders a ranking list, one adapter_redtop_item row per RedtopBean, in list order. The isRed
 * flag is fixed at construction and decides whether the amount gets a 元 suffix. The uid given
 * through setUid picks which row is drawn in the highlight color. setList and setUid only store
 * values, so the adapter must be notified before the rows change.
 */
package com.zalbenia.huasenji.adapter.redpack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.redpack.RedtopBean;

import java.util.List;

/**
 * A ranking: place, nickname and amount; the row of the user set by setUid is highlighted. Red
 * packet rankings show the amount in 元.
 */
public class RedtopAdapter extends BaseAdapter {
    private Context context;
    private List<RedtopBean> list;
    private boolean isRed;
    private String uid;

    public RedtopAdapter(Context context, List<RedtopBean> list, boolean isRed) {
        this.context = context;
        this.list = list;
        this.isRed = isRed;
    }

    /**
     * Maps an int type onto the flag: 0 gives a plain amount, and any other value, for example 1,
     * gives the 元 suffix.
     */
    public RedtopAdapter(Context context, List<RedtopBean> list, int type) {
        this(context, list, type != 0);
    }

    public void setList(List<RedtopBean> list) {
        this.list = list;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_redtop_item, null);
        }
        RedtopBean bean = list.get(position);
        TextView tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        // The rank comes from the position, not the bean: the first entry shows 1 and the tenth
        // shows 10, so the list must already be in ranking order.
        tv_rank.setText(String.valueOf(position + 1));
        tv_name.setText(bean.getNickname());
        tv_money.setText(isRed ? bean.getMoney() + "元" : bean.getMoney());
        // Colors are set on every bind, so a reused row that was highlighted falls back to the
        // normal color. A bean without a uid matches no row, and neither does any bean while
        // setUid has never been called.
        int color = context.getResources().getColor(bean.getUid() != null && bean.getUid().equals(uid)
                ? R.color.dafault_select_color : R.color.txt);
        tv_rank.setTextColor(color);
        tv_name.setTextColor(color);
        tv_money.setTextColor(color);
        return convertView;
    }
}
