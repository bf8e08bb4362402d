/*
 * Binds HistoryBean items to rows for JinKuActivity, reusing the browsing row layout, with an edit
 * mode that shows a selection toggle per row. Each bean's falge flag records selection. Every
 * toggle rebuilds the activity's ids field as a comma-terminated list of selected ids and then
 * reports to the registered CallBack whether all items are selected. chioseAll and clearAll only
 * change flags, so the caller redraws and handles any CallBack itself.
 */
package com.zalbenia.huasenji.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.JinKuActivity;
import com.zalbenia.huasenji.bean.HistoryBean;
import com.zalbenia.huasenji.util.CallBack;
import com.zalbenia.huasenji.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JinKuAdapter extends BaseAdapter {
    private List<HistoryBean> list = null;
    private JinKuActivity activity;
    /**
     * Registered through callBack(); the toggle listener calls it with no null check.
     */
    private CallBack callBack;
    /**
     * Read in getView to show or hide chiose. setEdit alone does not refresh visible rows.
     */
    private boolean isEdit;
    private LayoutInflater inflater;

    public JinKuAdapter(JinKuActivity activity, List<HistoryBean> list) {
        this.list = list;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    public List<HistoryBean> getList() {
        return list;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setList(List<HistoryBean> list) {
        this.list = list;
    }

    public JinKuActivity getActivity() {
        return activity;
    }

    public void setActivity(JinKuActivity activity) {
        this.activity = activity;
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
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_browsing_item, parent,
                    false);
            holder.productimg = (ImageView) convertView.findViewById(R.id.productimg);
            holder.chiose = (ImageView) convertView.findViewById(R.id.chiose);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.price_white = (TextView) convertView.findViewById(R.id.price_white);
            // The image is made square with the side taken from getImageWidth, once per inflated
            // row.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    holder.productimg.getLayoutParams());
            layoutParams.height = getImageWidth();
            layoutParams.width = getImageWidth();
            holder.productimg.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isEdit) {
            holder.chiose.setVisibility(View.VISIBLE);
        } else {
            holder.chiose.setVisibility(View.GONE);
        }
        // Because getCount is list.size, this guard holds whenever a row is requested.
        if (getList() != null && list.size() > 0) {
            if (getList().get(position).getFalge()) {
                holder.chiose.setImageResource(R.mipmap.product_chiose_ok);
            } else {
                holder.chiose.setImageResource(R.mipmap.product_chiose_no);
            }

            // The sales value is drawn struck through.
            holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Unlike the browsing list, this row shows sales with a 元 suffix; sales 99 reads
            // "99元".
            holder.price.setText(list.get(position).getSales()+"元");
            // The text reads degree, then ￥, then originprice, then 元; degree "B" and originprice
            // 50 give "B￥50元".
            holder.price_white.setText(""+list.get(position).getDegree()+"￥"+list.get(position).getOriginprice()+"元");
            holder.name.setText(getList().get(position).getName());
            // Loads without the Options.getListOptions() display options used by the browsing
            // list.
            ImageLoader.getInstance().displayImage(getList().get(position).getImageurl(), holder.productimg);
        }
        // The listener reads the bean at tap time and flips its flag before recomputing the
        // selection.
        holder.chiose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getList().get(position).getFalge()) {
                    getList().get(position).setFalge(false);
                } else {
                    getList().get(position).setFalge(true);
                }
                notifyDataSetChanged();
                // sign ends true only if no bean is unflagged. Flagged ids are appended in list
                // order, each followed by a comma; ids 2 and 5 give "2,5,".
                boolean sign = true;
                activity.ids="";
                for (HistoryBean bean : getList()) {
                    if (!bean.getFalge()) {
                        sign = false;
                    } else {
                        activity.ids=activity.ids+bean.getId()+",";
                    }
                }
                // A NullPointerException results if no CallBack was registered.
                callBack.execute(sign);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        ImageView productimg;
        ImageView chiose;
        TextView name;
        TextView price,price_white;
    }

    /**
     * Selects every item and writes every id into activity.ids, without redrawing or notifying the
     * CallBack.
     */
    public void chioseAll() {
        activity.ids="";
        for (int i = 0; i < getList().size(); i++) {
            getList().get(i).setFalge(true);
            activity.ids=activity.ids+getList().get(i).getId()+",";
        }
    }

    /**
     * Unflags every item but leaves activity.ids unchanged.
     */
    public void clearAll() {
        for (int i = 0; i < getList().size(); i++) {
            getList().get(i).setFalge(false);
        }
    }

    public void callBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Side length for the square product image: screen width in pixels minus 30 dp converted by
     * CommonUtil.dip2px.
     */
    private int getImageWidth() {
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int imgWidth = screenWidth - CommonUtil.dip2px(activity, 30);
        return imgWidth;
    }
}
