/*
 * Binds each order bean to one row of the order list, showing recipient, date, order number,
 * totals and the order's line items through a nested OrderDetailAdapter. getView reuses rows
 * through ViewHolder. It then fills the text and picks the header image, status text, colors and
 * button visibility from the order's numeric state (0, 1, 2, 3 or 10). Button taps go to the host
 * through OrderCallBack, set with setCallBack; tracking for an order in transit instead opens
 * TransActivity directly. formDate turns the order's stored seconds value into a yyyy.MM.dd
 * string, used both on screen and in the tracking screen's extras.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.order.OrderChangeActivity;
import com.zalbenia.huasenji.activity.my.order.TransActivity;
import com.zalbenia.huasenji.bean.OrderBean;
import com.zalbenia.huasenji.util.MyListview;
import com.zalbenia.huasenji.view.RotateTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private List<OrderBean> list = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives the row action taps; the listeners call it without a null check, so setCallBack
     * must be called before any row can be tapped.
     */
    private OrderCallBack callBack;
    public void setCallBack(OrderCallBack callBack) {
        this.callBack = callBack;
    }

    public List<OrderBean> getList() {
        return list;
    }

    public void setList(List<OrderBean> list) {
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
     * Keeps the caller's list itself rather than a copy, so edits to that list appear after
     * notifyDataSetChanged; the inflater comes from the same context later used for colors and for
     * starting activities.
     */
    public OrderAdapter(Context context, List<OrderBean> list) {  //利用构造函数传值
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);//将XML转化为View
    }

    @Override
    public int getCount() {
        // The list must be non-null here; an empty list simply yields no rows.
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
        // Ids are plain positions, so they do not follow an order if the list is reordered.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;
        // Views are looked up only when a new row is inflated; a recycled row gets the same holder
        // back from its tag, so findViewById is not repeated while scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_order_item, parent, false);


            holder.action = (TextView) convertView.findViewById(R.id.action);
            holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.color = (TextView) convertView.findViewById(R.id.color);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.total = (TextView) convertView.findViewById(R.id.total);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.order_no = (TextView) convertView.findViewById(R.id.order_no);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.woxiaonale = (ImageView) convertView.findViewById(R.id.woxiaonale);
            holder.woyaohuan = (ImageView) convertView.findViewById(R.id.woyaohuan);
            holder.cancel_order = (ImageView) convertView.findViewById(R.id.cancel_order);
            holder.woyaotui = (ImageView) convertView.findViewById(R.id.woyaotui);
            holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.header_rl = (RelativeLayout) convertView.findViewById(R.id.header_rl);
            holder.rl_sign = (RelativeLayout) convertView.findViewById(R.id.rl_sign);
            holder.rl_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
            holder.tv_sign_time = (RotateTextView) convertView.findViewById(R.id.tv_sign_time);
            holder.discount = (TextView) convertView.findViewById(R.id.discount);
            holder.true_money = (TextView) convertView.findViewById(R.id.true_money);
            holder.tv_all_nums = (TextView) convertView.findViewById(R.id.tv_all_nums);
            holder.tv_trans_num = (TextView) convertView.findViewById(R.id.tv_trans_num);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.listview_detail = (MyListview) convertView.findViewById(R.id.listview_detail);
            holder.iv_order_cancel_2 = (ImageView) convertView.findViewById(R.id.iv_order_cancel_2);

            // The rotation is a property of the view itself, so it is applied once at inflation
            // and carries over when the row is recycled.
            holder.tv_sign_time.setDegrees(-19);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything from here runs on every call, because a recycled row still shows the previous
        // order's data and each field must be overwritten.
        holder.discount.setText("折扣: RMB " + list.get(position).getDeduction());
        holder.true_money.setText("实付款: RMB " + list.get(position).getPayed());
        // The item count sums nums across all line items, so items with nums 2 and 3 show 共5件; the
        // nested adapter also receives the order state.
        if (list.get(position).getOdetail() != null && list.get(position).getOdetail().size() > 0) {
            OrderDetailAdapter adapter = new OrderDetailAdapter(context, list.get(position).getOdetail(), list.get(position).getState());
            holder.listview_detail.setAdapter(adapter);
            int nums_count=0;
            for (int i=0;i<list.get(position).getOdetail().size();i++){
                  nums_count+=list.get(position).getOdetail().get(i).getNums();
            }
            holder.tv_all_nums.setText("共"+nums_count+"件");
        } else {
            // A recycled row must not keep the previous order's items.
            holder.listview_detail.setAdapter(null);
            holder.tv_all_nums.setText("共0件");
        }
        holder.cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OrderChangeActivity.class));
            }
        });


        holder.name.setText("收件人：" + list.get(position).getName());


        holder.address.setText("地址：" + list.get(position).getAddress());
        holder.phone.setText("联系电话：" + list.get(position).getPhone());
        // getDays is read as seconds since the epoch and formatted by formDate; the same text is
        // later read back from this view for tuiOrder and huanOrder.
        holder.time.setText(formDate(Long.valueOf(list.get(position).getDays())));
        holder.order_no.setText(list.get(position).getOrderid());
        // The action button's meaning is chosen from the state at tap time: 1 cancels, 2 opens
        // tracking, 0 deletes and 10 pays; for 3 or any other value a tap does nothing.
        holder.cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list.get(position).getState() == 1) {
                    callBack.cancelOrder(list.get(position).getOrderid());
                } else if (list.get(position).getState() == 2) {
                    // Tracking receives the order id, the formatted date and the courier data
                    // kdmes serialized to a JSON string by fastjson.
                    context.startActivity(new Intent(context, TransActivity.class)
                            .putExtra("order", list.get(position).getOrderid())
                            .putExtra("time", formDate(Long.valueOf(list.get(position).getDays())))
                            .putExtra("trans", "" + JSON.toJSONString(list.get(position).getKdmes())));
                } else if (list.get(position).getState() == 0) {
                    callBack.deleteOrder(list.get(position).getOrderid()); // 删除
                } else if (list.get(position).getState() == 10) {
                    // Payment receives the order's total along with its id.
                    callBack.gotoPay(list.get(position).getOrderid(), list.get(position).getTotal());
                }
            }
        });

        // This second cancel button is made visible only for unpaid orders (state 10), so those
        // rows offer both pay and cancel.
        holder.iv_order_cancel_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.cancelOrder(list.get(position).getOrderid());
            }
        });
        holder.woxiaonale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.acceptOrder(list.get(position).getOrderid());
            }
        });
        holder.woyaotui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return and exchange pass the date as currently shown in the row's time view,
                // plus the bean's numeric id, which differs from the string order id.
                callBack.tuiOrder(list.get(position).getOrderid(), holder.time.getText().toString(), list.get(position).getId());
            }
        });
        holder.woyaohuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callBack.huanOrder(list.get(position).getOrderid(), holder.time.getText().toString(), list.get(position).getId());
            }
        });
        // Unpaid orders use the txt and order_action_light colors, and all other states use
        // txt_black; both branches set all three views so a recycled row never keeps the wrong
        // color.
        if (list.get(position).getState() == 10) {
            holder.time.setTextColor(context.getResources().getColor(R.color.txt));
            holder.order_no.setTextColor(context.getResources().getColor(R.color.txt));
            holder.action.setTextColor(context.getResources().getColor(R.color.order_action_light));
        } else {
            holder.time.setTextColor(context.getResources().getColor(R.color.txt_black));
            holder.order_no.setTextColor(context.getResources().getColor(R.color.txt_black));
            holder.action.setTextColor(context.getResources().getColor(R.color.txt_black));
        }
        // Each case sets the header image, status text and the visibility of the sign stamp,
        // bottom bar, action button and tracking number for its state; a state outside 0, 1, 2, 3
        // and 10 leaves these as the recycled row had them.
        switch (list.get(position).getState()) {
            case 0:
                holder.action.setText("已关闭");
                holder.rl_sign.setVisibility(View.INVISIBLE);
                holder.header_rl.setBackgroundResource(R.mipmap.order_unpay_title_bg);
                holder.rl_bottom.setVisibility(View.GONE);
                holder.cancel_order.setImageResource(R.mipmap.order_delete);
                holder.cancel_order.setVisibility(View.GONE);
                holder.iv_order_cancel_2.setVisibility(View.GONE);
                holder.tv_trans_num.setVisibility(View.GONE);
                holder.tv_desc.setText("");
                break;
            case 1:
                holder.action.setText("等待发货");
                holder.rl_sign.setVisibility(View.INVISIBLE);
                holder.header_rl.setBackgroundResource(R.mipmap.wait_order);
                holder.rl_bottom.setVisibility(View.GONE);
                holder.iv_order_cancel_2.setVisibility(View.GONE);
                holder.cancel_order.setImageResource(R.mipmap.cancel_order);
                holder.cancel_order.setVisibility(View.VISIBLE);
                holder.tv_trans_num.setVisibility(View.GONE);
                holder.tv_desc.setText("");
                break;
            case 2:
                holder.action.setText("在途中");
                // In transit the sign stamp is GONE rather than INVISIBLE, and the tracking number
                // is shown.
                holder.rl_sign.setVisibility(View.GONE);
                holder.header_rl.setBackgroundResource(R.mipmap.road_order);
                holder.rl_bottom.setVisibility(View.GONE);
                holder.iv_order_cancel_2.setVisibility(View.GONE);
                holder.cancel_order.setImageResource(R.mipmap.look_transport);
                holder.cancel_order.setVisibility(View.VISIBLE);
                holder.tv_trans_num.setVisibility(View.VISIBLE);
                holder.tv_desc.setText("");
                break;
            case 3:
                holder.action.setText("已签收");
                holder.rl_sign.setVisibility(View.VISIBLE);
                // The sign description falls back to an empty string when thstr is null or empty.
                holder.tv_desc.setText(TextUtils.isEmpty(list.get(position).getThstr()) ? "" : list.get(position).getThstr());
                holder.header_rl.setBackgroundResource(R.mipmap.order_item_header);

                holder.rl_bottom.setVisibility(View.VISIBLE);
                holder.iv_order_cancel_2.setVisibility(View.GONE);
                holder.tv_trans_num.setVisibility(View.VISIBLE);
                holder.cancel_order.setImageResource(R.mipmap.order_delete);
                // The bottom bar of accept, return and exchange buttons stays only when accept is
                // 1; return and exchange then depend on recall and exchange being 1, and INVISIBLE
                // keeps the remaining buttons in place.
                if (list.get(position).getAccept() == 1) {
                    holder.woxiaonale.setVisibility(View.VISIBLE);
                    if (list.get(position).getRecall() == 1) {
                        holder.woyaotui.setVisibility(View.VISIBLE);
                    } else {
                        holder.woyaotui.setVisibility(View.INVISIBLE);
                    }
                    if (list.get(position).getExchange() == 1) {
                        holder.woyaohuan.setVisibility(View.VISIBLE);
                    } else {
                        holder.woyaohuan.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.rl_bottom.setVisibility(View.GONE);
                }
                // Signed orders hide the main action button, so its listener cannot fire for them.
                holder.cancel_order.setVisibility(View.INVISIBLE);
                break;
            case 10:
                holder.action.setText("未付款");
                holder.rl_sign.setVisibility(View.INVISIBLE);
                holder.header_rl.setBackgroundResource(R.mipmap.order_unpay_title_bg);
                holder.rl_bottom.setVisibility(View.GONE);
                holder.cancel_order.setImageResource(R.mipmap.gotopay_small);
                holder.cancel_order.setVisibility(View.VISIBLE);
                holder.iv_order_cancel_2.setVisibility(View.VISIBLE);
                holder.tv_trans_num.setVisibility(View.GONE);
                holder.tv_desc.setText("");
                break;
        }
        return convertView;
    }

    /**
     * Holds the row's views, found once per inflated row and stored as the row's tag.
     */
    public static class ViewHolder {
        TextView product_name;
        TextView action;
        TextView name;
        TextView color;
        TextView address;
        TextView size;
        TextView price;
        TextView total;
        TextView phone;
        TextView number;
        TextView order_no;
        TextView time;
        ImageView woxiaonale;
        ImageView woyaohuan;
        ImageView woyaotui, cancel_order;
        RelativeLayout header_rl, rl_sign, rl_bottom;
        ImageView iv_bg;
        ImageView iv_avatar;
        RotateTextView tv_sign_time;
        TextView discount;
        TextView true_money;
        TextView tv_all_nums;
        TextView tv_trans_num;
        TextView tv_desc;
        MyListview listview_detail;
        ImageView iv_order_cancel_2;
    }

    /**
     * Multiplies by 1000 because the value is in seconds while Date takes milliseconds; the
     * product is a long, so it does not overflow int. For example 86400 becomes 86,400,000 ms,
     * which is 1970.01.02 at UTC, though the output follows the device's default time zone.
     * SimpleDateFormat is not thread-safe, and each call here builds its own.
     */
    public static String formDate(Long days) {
        Date date = new Date(days * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        return formatter.format(date);
    }

    /**
     * Implemented by the screen hosting the list; each method receives the order id string of the
     * bean at the tapped row's position.
     */
    public interface OrderCallBack {
        void acceptOrder(String oderId);

        void deleteOrder(String oderId);

        void cancelOrder(String oderId);

        void tuiOrder(String oderId, String time, int id);

        void huanOrder(String oderId, String time, int id);

        void gotoPay(String orderId, double total);
    }
}
