/*
 * Binds a list of ZhongChouBean entries to rows showing a product image, a title, a start time,
 * the funding progress with a percentage, and a goal in yuan. getView inflates
 * adapter_zhongchou_show_item for new rows and keeps its child views in a ViewHolder stored as the
 * tag; recycled rows reuse that holder. A spacer view appears only above the first row. The
 * percentage comes from the bean's raised amount and its sales field, and images load through the
 * shared ImageLoader instance.
 */
package com.zalbenia.huasenji.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.ZhongChouBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZhongChouAdapter extends BaseAdapter {

    private Context context;
    private List<ZhongChouBean> list;
    private LayoutInflater inflater;
    /**
     * Scratch reference that every getView call overwrites; the holder that belongs to a row is
     * the one stored in that row's tag.
     */
    private ViewHolder holder;

    public ZhongChouAdapter(Context context, List<ZhongChouBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
    }

    public List<ZhongChouBean> getList() {
        return list;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged to refresh.
     */
    public void setList(List<ZhongChouBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_zhongchou_show_item, viewGroup, false);
            holder.zc_adapter_tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.zc_adapter_tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.view_top = view.findViewById(R.id.view_top);
            holder.zc_adapter_tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.zc_adapter_tv_plan = (TextView) view.findViewById(R.id.tv_plan);
            holder.zc_adapter_tv_goal = (TextView) view.findViewById(R.id.tv_goal);
            holder.zc_adapter_iv_product = (ImageView) view.findViewById(R.id.iv_product);
            holder.zc_adapter_iv_order = (ImageView) view.findViewById(R.id.iv_order);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The top spacer shows only at position 0. The else branch is needed because a recycled
        // first row would otherwise keep the spacer visible further down the list.
        if (position == 0) {
            holder.view_top.setVisibility(View.VISIBLE);
        } else {
            holder.view_top.setVisibility(View.GONE);
        }

        if (list.get(position) != null) {
            ZhongChouBean zhongchouBean = list.get(position);
            ImageLoader.getInstance().displayImage(zhongchouBean.getPimgurl(), holder.zc_adapter_iv_product);
            holder.zc_adapter_tv_title.setText("众筹标题：" + zhongchouBean.getTitle());
            holder.zc_adapter_tv_date.setText("发起于：" + zhongchouBean.getDays());
            // getZcmoney must parse as a double, or parseDouble throws NumberFormatException; the
            // same holds for getSales when it is not empty.
            double zcMoney = Double.parseDouble(zhongchouBean.getZcmoney());
            double zcAll;
            // The percent stays 0 when sales is null or empty. Otherwise it is the raised amount
            // times 100 over sales, truncated by the int cast: 350 of 1000 gives 35, and 999 of
            // 1000 gives 99.9, shown as 99.
            int bli = 0;
            if (!TextUtils.isEmpty(zhongchouBean.getSales())) {
                zcAll = Double.parseDouble(zhongchouBean.getSales());
                bli = (int) (zcMoney * 100 / zcAll);
            }
            // The raised amount is shown as its original string, not the parsed double, so it
            // keeps its own formatting.
            holder.zc_adapter_tv_plan.setText("众筹进度：" + zhongchouBean.getZcmoney() + "元(" + bli + "%)");
            holder.zc_adapter_tv_goal.setText("目标：" + zhongchouBean.getSales() + "元");
        }
        return view;
    }

    /**
     * Width of one of three columns: the display width less dip2px(20) is split in three, then
     * dip2px(20) is taken off again. With 1080 pixels and dip2px giving 60, that is 1020 / 3 − 60
     * = 280. The context must be an Activity for the cast.
     */
    private int getImageWidth() {
        Activity activity = (Activity) context;
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int imageWidth = screenWidth - CommonUtil.dip2px(context, 20);
        return imageWidth / 3 - CommonUtil.dip2px(context, 20);
    }

    public static class ViewHolder {
        TextView zc_adapter_tv_status;
        TextView zc_adapter_tv_title;
        ImageView zc_adapter_iv_product;
        TextView zc_adapter_tv_date;
        TextView zc_adapter_tv_plan;
        TextView zc_adapter_tv_goal;
        ImageView zc_adapter_iv_order;
        View view_top;
    }
}
