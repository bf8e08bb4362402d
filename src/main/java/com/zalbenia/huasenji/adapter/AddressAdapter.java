/*
 * Binds a list of AddressBean records to rows showing name, phone, a composed address and a
 * default-address mark. The edit area starts EditAddressActivity with the row's bean serialised as
 * JSON under "address". The select area reports the row position through AddressCallBack, which
 * the owner must set with setAddressCallBack before any tap.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.address.EditAddressActivity;
import com.zalbenia.huasenji.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private List<AddressBean> list = null;
    private Context context;
    private LayoutInflater inflater;
    private AddressCallBack addressCallBack;

    public AddressAdapter(Context context, List<AddressBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    

    public void setAddressCallBack(AddressCallBack addressCallBack) {
        this.addressCallBack = addressCallBack;
    }

    public List<AddressBean> getList() {
        return list;
    }

    public void setList(List<AddressBean> list) {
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
        // The list must be non-null; an empty list shows no rows.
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
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_address_item, parent, false);
            holder.address = convertView.findViewById(R.id.address);
            holder.name = convertView.findViewById(R.id.name);
            holder.phone = convertView.findViewById(R.id.phone);
            holder.edit = convertView.findViewById(R.id.edit);
            holder.edit_rl = convertView.findViewById(R.id.edit_rl);
            holder.chiose_rl = convertView.findViewById(R.id.chiose_rl);
            holder.chiose = convertView.findViewById(R.id.chiose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (getList() != null && getList().size() > 0) {
            holder.name.setText(getList().get(position).getName());
            holder.phone.setText(getList().get(position).getPhone());
            AddressBean addressBean = getList().get(position);
            // The checked or unchecked icon is set on every bind, so a recycled row never keeps
            // another row's mark.
            if (addressBean.getIs_default()) {
                holder.chiose.setImageResource(R.mipmap.chiose_all_ok);
            } else {
                holder.chiose.setImageResource(R.mipmap.chiose_all_no);
            }
            String addres = "";
            if (addressBean != null) {
                // Country code "1" builds the address from province, city, county and detail. Any
                // other code, including null, uses the country name plus detail.
                if ("1".equals(addressBean.getCountrycode())) {
                    addres = addressBean.getProvince() + addressBean.getCity() + addressBean.getCounty() + addressBean.getDetail();
                } else {
                    addres = addressBean.getCountryname() + addressBean.getDetail();
                }

            }
            holder.address.setText(addres);
            // Listeners are reassigned on each bind so that they capture this row's position
            // rather than the one a recycled view last showed.
            holder.edit_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fastjson turns the whole bean into a JSON string, which the edit screen
                    // receives as the "address" extra.
                    context.startActivity(new Intent(context, EditAddressActivity.class)
                            .putExtra("address", JSON.toJSONString(getList().get(position))));
                }
            });
            holder.chiose_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressCallBack.selectPosition(position);
                }
            });
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView address, name, phone;
        ImageView edit, chiose;
        RelativeLayout edit_rl, chiose_rl;
    }

    public interface AddressCallBack {
        void selectPosition(int position);
    }
}
