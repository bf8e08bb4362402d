/*
 * Binds AppointmentBean records to rows showing booker, phone, party size, shop, address and time.
 * It then picks which action icons to show from the record's state string. Taps on the delete,
 * cancel and value icons call AppointCallBack with the row position, so the owner must supply the
 * callback through setBack before any tap. The adapter only reads the list and does not change its
 * contents.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.AppointmentBean;
import com.zalbenia.huasenji.util.CommonUtil;

import java.util.Date;
import java.util.List;

public class AppointmentAdapter extends BaseAdapter {

    private List<AppointmentBean> list = null;
    private Context context;
    /**
     * Public and also set through setBack; the click listeners call it directly with no check.
     */
    public AppointCallBack callback;
    private LayoutInflater inflater;

    public void setBack(AppointCallBack back) {
        callback = back;
    }

    public AppointmentAdapter(Context context, List<AppointmentBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public List<AppointmentBean> getList() {
        return list;
    }

    public void setList(List<AppointmentBean> list) {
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
        // The list must be non-null.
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
        ViewHolder holder = null;
        // Child views are looked up only when a new row is inflated; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_appointment_item, parent, false);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.iv_already_cancel = (ImageView) convertView.findViewById(R.id.iv_already_cancel);
            holder.iv_cancel_appoint = (ImageView) convertView.findViewById(R.id.iv_cancel_appoint);
            holder.iv_value = (ImageView) convertView.findViewById(R.id.iv_value);
            holder.name = convertView.findViewById(R.id.name);
            holder.phone = convertView.findViewById(R.id.phone);
            holder.number = convertView.findViewById(R.id.number);
            holder.shop_name = convertView.findViewById(R.id.shop_name);
            holder.address = convertView.findViewById(R.id.address);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text fields are filled only for a non-null record, and each gets a Chinese label
        // prefix, such as 人数: for the party size.
        if (list.get(position) != null) {
            holder.name.setText("预约人:" + list.get(position).getName());
            holder.phone.setText("手机:" + list.get(position).getPhone());
            holder.number.setText("人数:" + list.get(position).getNums());
            holder.shop_name.setText("门店:" + list.get(position).getShopname());
            holder.address.setText("地址:" + list.get(position).getAddress());
            // The value from getRtime().getTime() is treated as seconds and multiplied by 1000L
            // into milliseconds for Date, so 90 becomes 90000 ms. The long literal keeps the
            // product in long arithmetic.
            holder.time.setText("时间:" + CommonUtil.formatDate_ddhhmm(new Date(list.get(position).getRtime().getTime() * 1000L)));
        }

        // Every branch sets all four icons, so a recycled row never keeps icons from an earlier
        // state. State "0" shows delete only, "1" shows cancel, "4" shows delete plus
        // already-cancelled, "5" shows value, and "6" and "7" show none. Any other state,
        // including null, shows cancel.
        if ("0".equals(list.get(position).getState())) {
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_already_cancel.setVisibility(View.GONE);
            holder.iv_cancel_appoint.setVisibility(View.GONE);
            holder.iv_value.setVisibility(View.GONE);
        } else if ("1".equals(list.get(position).getState())) {
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_already_cancel.setVisibility(View.GONE);
            holder.iv_cancel_appoint.setVisibility(View.VISIBLE);
            holder.iv_value.setVisibility(View.GONE);
        } else if ("4".equals(list.get(position).getState())) {
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_already_cancel.setVisibility(View.VISIBLE);
            holder.iv_cancel_appoint.setVisibility(View.GONE);
            holder.iv_value.setVisibility(View.GONE);
        } else if ("5".equals(list.get(position).getState())) {
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_already_cancel.setVisibility(View.GONE);
            holder.iv_cancel_appoint.setVisibility(View.GONE);
            holder.iv_value.setVisibility(View.VISIBLE);
        } else if ("6".equals(list.get(position).getState())) {
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_already_cancel.setVisibility(View.GONE);
            holder.iv_cancel_appoint.setVisibility(View.GONE);
            holder.iv_value.setVisibility(View.GONE);
        } else if ("7".equals(list.get(position).getState())) {
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_already_cancel.setVisibility(View.GONE);
            holder.iv_cancel_appoint.setVisibility(View.GONE);
            holder.iv_value.setVisibility(View.GONE);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_already_cancel.setVisibility(View.GONE);
            holder.iv_cancel_appoint.setVisibility(View.VISIBLE);
            holder.iv_value.setVisibility(View.GONE);
        }

        // Listeners are attached on each bind even when the icon is hidden, each capturing the
        // current position; a GONE view receives no taps.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.delete(position);
            }
        });
        holder.iv_cancel_appoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancel(position);
            }
        });
        holder.iv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.value(position);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        TextView name;
        TextView phone;
        TextView number;
        TextView shop_name;
        TextView address;
        TextView time;
        ImageView iv_delete;
        ImageView iv_already_cancel;
        ImageView iv_cancel_appoint;
        ImageView iv_value;

    }

    /**
     * Implemented by the screen that owns the list. Each method receives the tapped row's index
     * into the list, and the owner acts on that record.
     */
    public interface AppointCallBack {
        void delete(int position);

        void cancel(int position);

        void value(int position);
    }
}
