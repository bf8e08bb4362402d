/*
 * Fills the rows of a list view from a list of SuixinShaiBean items, one row per item. getView
 * inflates a row the first time and caches its child views in a SuiXin_ViewHolder kept as the
 * row's tag. On later calls it reuses the recycled row and only rebinds data: the user's head
 * image and nickname, the date text, the description, the like and comment counts, and an image
 * grid fed by a SuixinItemAdapter sized to the screen width. The list is shared by reference with
 * the caller, and setList swaps it.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.SuixinShaiBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SuixinshaiAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * getCount and getView read this list directly, so it must not be null when the list view asks
     * for rows.
     */
    private List<SuixinShaiBean> list;
    public SuixinshaiAdapter(Context context, List<SuixinShaiBean> list) {
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(this.context);
    }
    /**
     * Only replaces the reference; the list view shows the new data once notifyDataSetChanged is
     * called on this adapter.
     */
    public void setList(List<SuixinShaiBean> list) {
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuiXin_ViewHolder holder;
        if(convertView==null){
            holder = new SuiXin_ViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, since the list view attaches rows itself.
            convertView = inflater.inflate(R.layout.suixinshai_adapter, parent,false);
            holder.suixinshai_lv_icon = (ImageView) convertView.findViewById(R.id.suixinshai_lv_icon);
            holder.suixinshai_lv_name = (TextView) convertView.findViewById(R.id.suixinshai_lv_name);
            holder.suixinshai_lv_time = (TextView) convertView.findViewById(R.id.suixinshai_lv_time);
            holder.suixinshai_bg1 = (ImageView) convertView.findViewById(R.id.suixinshai_lv_one);
            holder.suixinshai_bg2 = (ImageView) convertView.findViewById(R.id.suixinshai_lv_two);
            holder.suixinshai_bg3 = (ImageView) convertView.findViewById(R.id.suixinshai_lv_three);
            holder.suixinshai_bg4 = (ImageView) convertView.findViewById(R.id.suixinshai_lv_four);
            holder.suixinshai_lv_logo = (ImageView) convertView.findViewById(R.id.suixinshai_lv_logo);
            holder.suixinshai_lv_zanpic = (ImageView) convertView.findViewById(R.id.suixinshai_lv_zan);
            holder.suixinshai_lv_zan_cn = (TextView) convertView.findViewById(R.id.suixinshai_lv_zans);
            holder.suixinshai_lv_comment = (ImageView) convertView.findViewById(R.id.suixinshai_lv_comment);
            holder.suixinshai_lv_commenter = (TextView) convertView.findViewById(R.id.suixinshai_lv_commenter);
            holder.suixinshai_lv_more = (ImageView) convertView.findViewById(R.id.suixinshai_lv_more);
            holder.suixinshai_lv_title = (TextView) convertView.findViewById(R.id.suixinshai_lv_title);
            holder.gridview = (MyGridView) convertView.findViewById(R.id.gridview);
            // The holder rides on the row, so a recycled convertView skips every findViewById
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (SuiXin_ViewHolder)convertView.getTag();
        }
        // A null entry skips all binding, and the row is returned as it was.
        if(list.get(position)!=null){
            if(list.get(position).getUserinfo()!=null){
                ImageLoader.getInstance().displayImage(list.get(position).getUserinfo().getHead(),holder.suixinshai_lv_icon);
                holder.suixinshai_lv_name.setText(list.get(position).getUserinfo().getNickname());
            }
            String strDate = list.get(position).getDays();
            // A fresh formatter per bind keeps it unshared, since SimpleDateFormat is not
            // thread-safe; the text must match this pattern exactly to parse.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = simpleDateFormat.parse(strDate);
                // 格式化日期数据
                holder.suixinshai_lv_time.setText(CommonUtil.formatTime(date.getTime()));
                holder.suixinshai_lv_time.setText(strDate);
            } catch (ParseException e) {
                // On text that does not match the pattern, the trace is printed and the time view
                // keeps its previous text.
                e.printStackTrace();
            }
            holder.suixinshai_lv_title.setText(list.get(position).getDes());
            // A like count of 3 shows as the prefix followed by the number, "赞3".
            holder.suixinshai_lv_zan_cn.setText("赞"+list.get(position).getLikecount());
            // Concatenating with an empty string turns the count into a String, so setText shows
            // it as text rather than reading a bare int as a string resource id.
            holder.suixinshai_lv_commenter.setText(""+list.get(position).getConum());
            if(list.get(position).getImg()!=null){
                // A new item adapter is built on every bind and is given the current screen width.
                holder.gridview.setAdapter(new SuixinItemAdapter(context, list.get(position).getImg(), getScreenWidth()));
            }
        }
        return convertView;



    }
    /**
     * Returns the default display's width in pixels; the constructor's context must be an
     * Activity, or the cast throws ClassCastException.
     */
    private int getScreenWidth() {
        Activity activity = (Activity) context;
        return activity.getWindowManager()
                .getDefaultDisplay().getWidth();
    }
    /**
     * Cache of one row's child views, created once per inflated row and reused through the view
     * tag.
     */
    class SuiXin_ViewHolder {
        ImageView suixinshai_lv_icon;
        ImageView suixinshai_lv_logo;
        ImageView suixinshai_lv_zanpic;
        ImageView suixinshai_lv_comment;
        ImageView suixinshai_lv_more;
        TextView suixinshai_lv_name;
        TextView suixinshai_lv_time;
        TextView suixinshai_lv_title;
        ImageView suixinshai_bg1,suixinshai_bg2,suixinshai_bg3,suixinshai_bg4;
        TextView suixinshai_lv_zan_cn;
        TextView suixinshai_lv_commenter;
        MyGridView gridview;
    }
}
