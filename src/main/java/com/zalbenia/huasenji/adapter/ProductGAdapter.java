/*
 * Lists browsing-history products, each with image, name, a struck-through price and a second
 * price line, plus a selection mark shown only in edit mode. Selection is the falge flag on each
 * HistoryBean. Tapping a mark flips it, redraws and tells the CallBack whether every item is now
 * selected. chioseAll and clearAll set every flag at once but do not redraw, so a redraw needs
 * notifyDataSetChanged afterwards, as does a change made with setEdit.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.HistoryBean;
import com.zalbenia.huasenji.util.CallBack;
import com.zalbenia.huasenji.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductGAdapter extends BaseAdapter {
    private List<HistoryBean> list = null;
    private Context context;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    private LayoutInflater inflater;
    /**
     * Set through callBack(CallBack); the mark's listener calls it without a null check.
     */
    private CallBack callBack;
    /**
     * Only controls whether the marks are visible; selections stay on the beans when edit mode
     * ends.
     */
    private boolean isEdit;
    public List<HistoryBean> getList() {
        return list;
    }

    public void setList(List<HistoryBean> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Keeps the caller's list itself, so selection flags written here change the caller's beans.
     */
    public ProductGAdapter(Context context, List<HistoryBean> list) {  //利用构造函数传值
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);//将XML转化为View
    }

    @Override
    public int getCount() {
        return this.list.size();

    }

    /**
     * 获取某一位置的数据
     */
    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    /**
     * 以位置作为item的id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_browsing_item, parent, false);
            holder.productimg = (ImageView) convertView.findViewById(R.id.productimg);
            holder.chiose = (ImageView) convertView.findViewById(R.id.chiose);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.price_white = (TextView) convertView.findViewById(R.id.price_white);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both visibility and image are set on every bind so a recycled row matches this bean.
        if (isEdit) {
            holder.chiose.setVisibility(View.VISIBLE);
        } else {
            holder.chiose.setVisibility(View.GONE);
        }
        if (getList().get(position).getFalge()) {
            holder.chiose.setImageResource(R.mipmap.product_chiose_ok);
        } else {
            holder.chiose.setImageResource(R.mipmap.product_chiose_no);
        }
        // The strike-through is set on the TextView's paint, so it stays on the recycled view for
        // every row.
        holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price.setText(""+getList().get(position).getDiscountprice());
        // Joins degree, a ￥ sign and originprice with no separator.
        holder.price_white.setText(getList().get(position).getDegree()+"￥"+getList().get(position).getOriginprice());
        holder.name.setText(getList().get(position).getName());
        ImageLoader.getInstance().displayImage(getList().get(position).getImageurl(), holder.productimg, Options.getListOptions());
        holder.chiose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getList().get(position).getFalge()) {
                    getList().get(position).setFalge(false);
                } else {
                    getList().get(position).setFalge(true);
                }
                notifyDataSetChanged();
                // sign starts true and turns false at the first unselected bean, so the callback
                // gets true only when every item is selected; three beans with one cleared report
                // false.
                boolean sign = true;
                for (HistoryBean bean : getList()) {
                    if (!bean.getFalge()) {
                        sign = false;
                        break;
                    }
                }
                callBack.execute(sign);
            }
        });
        return convertView;
    }

    /**
     * Marks every item selected without redrawing; call notifyDataSetChanged afterwards.
     */
    public void chioseAll() {
        for (int i = 0; i < getList().size(); i++) {
            getList().get(i).setFalge(true);
        }
    }

    /**
     * Clears every selection without redrawing; call notifyDataSetChanged afterwards.
     */
    public void clearAll() {
        for (int i = 0; i < getList().size(); i++) {
            getList().get(i).setFalge(false);
        }
    }

    /**
     * Despite its name this is the setter, and it must be called before any mark is tapped.
     */
    public void callBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Holds the row's views, found once per inflated row and kept as its tag.
     */
    public static class ViewHolder {
        ImageView productimg;
        ImageView chiose;
        TextView name;
        TextView price;
        TextView price_white;

    }
}
