/*
 * Shows the products of an order on the return or exchange screen, each row with name, color,
 * size, quantity, unit price, line total, image and a selection mark. Selection lives on each
 * ProductOrderChangeBean, so it survives row recycling. A tap flips it, redraws with
 * notifyDataSetChanged and then reports the position through SelectCallback. setExchange switches
 * the row button between exchange mode, where it calls gotoselect, and return mode, where it
 * toggles selection like the select area.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.ProductOrderChangeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderChangeAdapter extends BaseAdapter {
    private List<ProductOrderChangeBean> list = null;
    /**
     * Defaults to exchange mode and is read on every getView and every tap, so call
     * notifyDataSetChanged after changing it to update the button image.
     */
    private boolean isExchange = true;

    public void setExchange(boolean exchange) {
        isExchange = exchange;
    }

    /**
     * Must be set before rows are tapped, since the listeners call it without a null check.
     */
    private SelectCallback callback;

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    private Context context;
    private LayoutInflater inflater;

    public List<ProductOrderChangeBean> getList() {
        return list;
    }

    public void setList(List<ProductOrderChangeBean> list) {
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
     * Keeps the caller's list itself, so the selection taps below change the caller's beans.
     */
    public OrderChangeAdapter(Context context, List<ProductOrderChangeBean> list) {  //利用构造函数传值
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
        // Views are found only when a new row is inflated; recycled rows take them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_change_order_item, parent, false);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
            holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_all_account = (TextView) convertView.findViewById(R.id.tv_all_account);
            holder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
            holder.iv_product_select = (ImageView) convertView.findViewById(R.id.iv_product_select);
            holder.iv_exchange = (ImageView) convertView.findViewById(R.id.iv_exchange);
            holder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isExchange) {
            holder.iv_exchange.setVisibility(View.VISIBLE);
            holder.iv_exchange.setImageResource(R.mipmap.woyaohuan);
        } else {
            holder.iv_exchange.setImageResource(R.mipmap.woyaotui);
        }
        // Rows are filled only when the list has items and the bean at this position is non-null.
        if (getList() != null && getList().size() > 0) {
            final ProductOrderChangeBean productOrderChangeBean = list.get(position);
            if (productOrderChangeBean != null) {
                holder.tv_name.setText(productOrderChangeBean.getName());
                holder.tv_color.setText("颜色：" + productOrderChangeBean.getColor());
                holder.tv_size.setText("尺寸：" + productOrderChangeBean.getSize());
                holder.tv_nums.setText("数量：" + productOrderChangeBean.getNums());
                holder.tv_price.setText("￥" + productOrderChangeBean.getSales());
                // Multiplication binds before string concatenation, so the total is sales times
                // nums, for example 150 for sales 50 and nums 3.
                holder.tv_all_account.setText("总价:RMB ￥" + productOrderChangeBean.getSales() * productOrderChangeBean.getNums());
                // Universal Image Loader loads the image from the URL into the row's view
                // asynchronously.
                ImageLoader.getInstance().displayImage(productOrderChangeBean.getImgurl(), holder.iv_product_img);

                if (productOrderChangeBean.isSelect()) {
                    holder.iv_product_select.setImageResource(R.mipmap.chiose_all_ok);
                } else {
                    holder.iv_product_select.setImageResource(R.mipmap.chiose_no);
                }
                holder.rl_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the bean's own flag, redraws so the mark image updates, then tells
                        // the host which position changed.
                        productOrderChangeBean.setSelect(!productOrderChangeBean.isSelect());
                        notifyDataSetChanged();
                        callback.select(position);
                    }
                });
                holder.iv_exchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isExchange is read at tap time, not when the row was bound.
                        if (isExchange) {
                            callback.gotoselect();
                        } else {
                            productOrderChangeBean.setSelect(!productOrderChangeBean.isSelect());
                            notifyDataSetChanged();
                            callback.select(position);
                        }

                    }
                });

            }
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView tv_size;
        TextView tv_name;
        TextView tv_color;
        TextView tv_nums;
        TextView tv_price;
        TextView tv_all_account;
        ImageView iv_product_img;
        ImageView iv_product_select, iv_exchange;
        RelativeLayout rl_select;
    }

    /**
     * Implemented by the host: select reports a toggled position, while gotoselect is the
     * exchange-mode button action and carries no position.
     */
    public interface SelectCallback {
        void select(int position);

        void gotoselect();
    }
}
