/*
 * Lists the products chosen for an exchange order, one row per ExchangeSelectProductBean. Each row
 * shows name, colour, size, quantity, unit price and a line total, loads the product image, and
 * sends taps on its delete icon to a DeleteCallback with the row position. The adapter only reads
 * the list, so removing the item and refreshing the view fall to whoever implements the callback,
 * set through setCallback before any tap.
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
import com.zalbenia.huasenji.bean.ExchangeSelectProductBean;
import com.zalbenia.huasenji.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExchangeOrderAdapter extends BaseAdapter {
    private List<ExchangeSelectProductBean> list = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Stays null until setCallback is called; a delete tap calls it directly.
     */
    private DeleteCallback callback;
    public ExchangeOrderAdapter(Context context ,List<ExchangeSelectProductBean> list) {
        this.list = list ;
        this.context = context ;
        // The inflater is built once from the constructor's context; a later setContext does not
        // rebuild it.
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    public List<ExchangeSelectProductBean> getList() {
        return list;
    }

    public void setList(List<ExchangeSelectProductBean> list) {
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

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike several sibling adapters, this returns the bean itself, and the id is just the
        // position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row's XML layout params be read
            // against the list without adding the row to it.
            convertView = inflater.inflate(R.layout.adapter_exchange_order_item, parent,false);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.tv_name  = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_color  = (TextView) convertView.findViewById(R.id.tv_color);
            holder.tv_nums  = (TextView) convertView.findViewById(R.id.tv_nums);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_all_account  = (TextView) convertView.findViewById(R.id.tv_all_account);

            holder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
            holder.iv_product_select = (ImageView) convertView.findViewById(R.id.iv_product_select);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

            holder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This guards against a null or empty list; for a valid position, list.get cannot go out
        // of range, since getCount comes from the same list.
        if(getList()  != null && getList().size() > 0){
            ExchangeSelectProductBean usedbean = list.get(position);
            if(usedbean != null){
                holder.tv_name.setText(usedbean.getName());
                holder.tv_color.setText("颜色："+usedbean.getColorn());
                holder.tv_size.setText("尺寸："+usedbean.getSize());
                holder.tv_nums.setText("数量："+usedbean.getNums());
                holder.tv_price.setText("￥"+usedbean.getSales());


                // * binds tighter than +, so the product is computed before it is appended: sales
                // 25 and nums 3 append 75 to the prefix.
                holder.tv_all_account.setText("总价:RMB ￥"+usedbean.getSales() * usedbean.getNums() );
                String imageUrl = null ;
                // URLs starting with "http" (which includes "https") are used as they are; any
                // other value is treated as a path under the fixed image host. A null getUrl
                // throws NullPointerException here.
                if(usedbean.getUrl().startsWith("http")){
                    imageUrl = usedbean.getUrl();
                }else{
                    imageUrl = "http://img.example/300/"+usedbean.getUrl();
                }

                Log.d("imageUrl","" + imageUrl+"===" + usedbean.getUrl() );
                ImageLoader.getInstance().displayImage(imageUrl,holder.iv_product_img);//商品图片

                // A new listener is attached on every bind and captures the final position, so a
                // recycled row always reports the position it currently shows.
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.delete( position );
                    }
                });
            }
        }
        return convertView;

    }
    /**
     * Holds the child views of one inflated row; iv_product_select and rl_select are looked up but
     * not set in getView.
     */
    public static class ViewHolder{
        ImageView iv_product_img;/**商品图片*/
        TextView tv_name;/**商品名*/
        TextView tv_color;/**颜色*/
        TextView tv_size;/**尺寸*/
        TextView tv_nums;/**数量*/
        TextView tv_price;/**售价*/
        TextView tv_all_account;/**总价*/
        ImageView iv_delete;/**删除*/

        ImageView iv_product_select;/**item 选中*/

        RelativeLayout rl_select;/**选中*/
    }

    /**
     * Implemented by the owner to act on a delete tap at the given list position.
     */
    public interface DeleteCallback{
        void delete( int position);
    }
}
