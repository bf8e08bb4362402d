/*
 * Fills one row per order line with name, colour, size, price, quantity and product image, each
 * value after its label text. An image path that does not start with "http" gets a fixed base
 * address prepended before it goes to the shared ImageLoader.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.OrderDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The lines of an order: picture, name, colour, size, unit price and quantity.
 */
public class OrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailBean> list;

    public OrderDetailAdapter(Context context, List<OrderDetailBean> list, int state) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_order_detail_item, null);
        }
        // For example, Colorn 红 shows "颜色：红", Sales 99 shows "￥99" and Nums 2 shows "x2".
        OrderDetailBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_color)).setText("颜色：" + bean.getColorn());
        ((TextView) convertView.findViewById(R.id.tv_size)).setText("尺寸：" + bean.getSizen());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + bean.getSales());
        ((TextView) convertView.findViewById(R.id.tv_nums)).setText("x" + bean.getNums());
        // A null path is passed on unchanged, and a path starting with "http" (which includes
        // "https") is kept. Any other path, such as "a/b.jpg", gets the fixed base prepended.
        String url = bean.getUrl() != null && !bean.getUrl().startsWith("http") ? "http://img.example/300/" + bean.getUrl() : bean.getUrl();
        // Called on every bind so a recycled row shows this line's picture.
        ImageLoader.getInstance().displayImage(url, (ImageView) convertView.findViewById(R.id.iv_product_img));
        return convertView;
    }
}
