/*
 * Binds HistoryBean products to rows for BrowsingActivity, with an edit mode in which each row
 * shows a selection toggle. Selection lives in each bean's falge flag, and the adapter writes the
 * selected ids into the activity's ids field as a comma-terminated string. After each toggle it
 * calls the registered CallBack with whether every item is selected, so callBack must be
 * registered before a toggle is tapped. chioseAll and clearAll change flags without redrawing, so
 * the caller must call notifyDataSetChanged.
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
import com.zalbenia.huasenji.activity.my.BrowsingActivity;
import com.zalbenia.huasenji.bean.HistoryBean;
import com.zalbenia.huasenji.util.CallBack;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private List<HistoryBean> list = null;
    private BrowsingActivity activity;
    /**
     * Set through callBack(); it is used without a null check in the toggle listener.
     */
    private CallBack callBack;
    /**
     * Controls whether chiose is visible. setEdit does not redraw, so the caller must call
     * notifyDataSetChanged.
     */
    private boolean isEdit;
    private LayoutInflater inflater;

    public HistoryAdapter(BrowsingActivity activity, List<HistoryBean> list) {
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

    public BrowsingActivity getActivity() {
        return activity;
    }

    public void setActivity(BrowsingActivity activity) {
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
            // Copies the inflated image's parameters and makes the image square with the side from
            // getImageWidth. This runs once per inflated row, because screen width does not vary
            // by row.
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
        // getCount equals list.size, so this block runs for every row that is drawn.
        if (getList() != null && list.size() > 0) {
            if (getList().get(position).getFalge()) {
                holder.chiose.setImageResource(R.mipmap.product_chiose_ok);
            } else {
                holder.chiose.setImageResource(R.mipmap.product_chiose_no);
            }
            // Draws the discount price with a line through it.
            holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setText(""+list.get(position).getDiscountprice());
            // The degree comes directly before the ￥ sign; for example, degree "A" and originprice
            // 200 give "A￥200".
            holder.price_white.setText(getList().get(position).getDegree()+"￥"+list.get(position).getOriginprice());
            holder.name.setText(getList().get(position).getName());
            ImageLoader.getInstance().displayImage(getList().get(position).getImageurl(), holder.productimg, Options.getListOptions());
        }
        // Flips the tapped bean's flag, redraws, then recomputes the selection from the whole
        // list.
        holder.chiose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getList().get(position).getFalge()) {
                    getList().get(position).setFalge(false);
                } else {
                    getList().get(position).setFalge(true);
                }
                notifyDataSetChanged();
                // ids is rebuilt from scratch. sign stays true only if every bean is flagged, and
                // each flagged id is appended with a trailing comma, so flagged ids 3 and 7 give
                // "3,7,".
                boolean sign = true;
                activity.ids="";
                for (HistoryBean bean : getList()) {
                    if (!bean.getFalge()) {
                        sign = false;
                    } else {
                        activity.ids=activity.ids+bean.getId()+",";
                    }
                }
                // Throws NullPointerException if callBack() was never called.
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
     * Flags every bean and rebuilds ids in list order. It neither redraws nor calls the CallBack.
     */
    public void chioseAll() {
        activity.ids="";
        for (int i = 0; i < getList().size(); i++) {
            getList().get(i).setFalge(true);
            activity.ids=activity.ids+getList().get(i).getId()+",";
        }
    }

    /**
     * Clears the flags only. activity.ids keeps its previous value until the next toggle or
     * chioseAll.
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
     * Returns the side of the square product image: screen width in pixels less 30 dp converted by
     * CommonUtil.dip2px.
     */
    private int getImageWidth() {
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int imgWidth = screenWidth - CommonUtil.dip2px(activity, 30);
        return imgWidth;
    }
}
