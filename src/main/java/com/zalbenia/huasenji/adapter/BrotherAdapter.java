/*
 * Lists BrotherBean users, each row showing avatar, name, code, nickname, detail, birthday and
 * address, plus a badge image. The constructor flag decides whether the first row is given the
 * first badge; every other row always gets the second one. Avatars are fetched asynchronously
 * through the Universal Image Loader singleton.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.BrotherBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows related users; the first row, when it is the big brother, is marked with one badge and all
 * others with a second.
 */
public class BrotherAdapter extends BaseAdapter {
    private List<BrotherBean> list;
    private Context context;
    /**
     * When true, only position 0 counts as the big brother; when false, every row, row 0 included,
     * gets the second badge.
     */
    private boolean bigBrotherFirst;
    /**
     * The list must be non-null, since getCount and getView read it without checks.
     */
    public BrotherAdapter( Context context ,List<BrotherBean> list, boolean bigBrotherFirst) {
        this.context = context;
        this.list = list;
        this.bigBrotherFirst = bigBrotherFirst;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows inflate adapter_brother and cache their eight child views in a ViewHolder
        // stored as the tag, so recycled rows skip the lookups.
        if(null == convertView){
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_brother,null);
            viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            viewHolder.tv_birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
            viewHolder.tv_personal = (TextView) convertView.findViewById(R.id.tv_personal);
            viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the badge, so a recycled row that showed the first badge at position 0
        // is reset when reused lower down.
        if(position == 0 && bigBrotherFirst){
            viewHolder.iv_type.setImageResource(R.mipmap.woshidage);
        }else{
            viewHolder.iv_type.setImageResource(R.mipmap.woshixiaodi);
        }

        // The ImageLoader singleton has to be initialised with a configuration before displayImage
        // is called, or the library throws.
        ImageLoader.getInstance().displayImage(list.get(position).getWxheadimgurl(),viewHolder.iv_avatar);
        viewHolder.name.setText(list.get(position).getName());
        // Appending "" turns the code into a String so the CharSequence overload of setText is
        // used; an int passed bare would be read as a resource id.
        viewHolder.tv_code.setText(list.get(position).getHsjid()+"");
        viewHolder.tv_sign.setText(list.get(position).getNickname());
        viewHolder.tv_personal.setText(list.get(position).getDetail());
        viewHolder.tv_birthday.setText(list.get(position).getBirthday());
        viewHolder.tv_area.setText(list.get(position).getAddress());
        return convertView;
    }
    /**
     * Holds the row's child views between binds; it is filled once per inflated row.
     */
    private class ViewHolder {
        ImageView iv_avatar;
        ImageView iv_type;
        TextView name;
        TextView tv_code;
        TextView tv_sign;
        TextView tv_birthday;
        TextView tv_personal;
        TextView tv_area;
    }
}
