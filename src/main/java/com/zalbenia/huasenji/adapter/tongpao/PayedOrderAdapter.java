/*
 * Lists paid orders from a list of PayedOrderBean. getView inflates adapter_payedorder for each
 * new row, gathers its child views into a ViewHolder kept as the tag, and sets the rotated sign
 * text's angle once. Every bind then loads the product image through ImageLoader and fills in the
 * name, color, size, unit price, computed total, quantity and order number. setList replaces the
 * list that getCount, getItem and getView read, and that list must be non-null. The static
 * formDate turns a timestamp in seconds into a "yyyy.MM.dd" string and does not touch the
 * adapter's state.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.PayedOrderBean;
import com.zalbenia.huasenji.view.RotateTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PayedOrderAdapter extends BaseAdapter{

	private List<PayedOrderBean> list = null;
	private Context context;
	private LayoutInflater inflater;

	public PayedOrderAdapter(Context context, List<PayedOrderBean> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	
	
	public List<PayedOrderBean> getList() {
		return list;
	}



	/**
	 * Only replaces the reference; rows on screen are rebound after the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setList(List<PayedOrderBean> list) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_payedorder, parent, false);
			viewholder.action=(TextView)convertView.findViewById(R.id.action);
			viewholder.product_name=(TextView)convertView.findViewById(R.id.product_name);
			viewholder.name=(TextView)convertView.findViewById(R.id.name);
			viewholder.color=(TextView)convertView.findViewById(R.id.color);
			viewholder.address=(TextView)convertView.findViewById(R.id.address);
			viewholder.size=(TextView)convertView.findViewById(R.id.size);
			viewholder.price=(TextView)convertView.findViewById(R.id.price);
			viewholder.total=(TextView)convertView.findViewById(R.id.total);
			viewholder.phone=(TextView)convertView.findViewById(R.id.phone);
			viewholder.number=(TextView)convertView.findViewById(R.id.number);
			viewholder.order_no=(TextView)convertView.findViewById(R.id.order_no);
			viewholder.time=(TextView)convertView.findViewById(R.id.time);
			viewholder.iv_avatar=(ImageView)convertView.findViewById(R.id.iv_avatar);
			viewholder.header_rl=(RelativeLayout)convertView.findViewById(R.id.header_rl);
			viewholder.rl_sign=(RelativeLayout)convertView.findViewById(R.id.rl_sign);
			viewholder.tv_sign_time=(RotateTextView)convertView.findViewById(R.id.tv_sign_time);
			viewholder.discount=(TextView)convertView.findViewById(R.id.discount);
			viewholder.true_money=(TextView)convertView.findViewById(R.id.true_money);
			viewholder.tv_all_nums=(TextView)convertView.findViewById(R.id.tv_all_nums);
			// The -19 degree tilt is the same for every row, so it is applied once at inflation
			// and carried along when the view is recycled.
			viewholder.tv_sign_time.setDegrees(-19);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), viewholder.iv_avatar);
		viewholder.product_name.setText(list.get(position).getName());
		viewholder.color.setText("颜色:"+list.get(position).getColor());
		viewholder.size.setText("尺寸:"+list.get(position).getSize());
		// getSales is the unit price; the total is that price times the quantity.
		viewholder.price.setText("￥"+list.get(position).getSales());
		// BigDecimal multiplication adds the scales of its operands, so a unit price of 12.50
		// (scale 2) times a quantity of 3 gives 37.50, and the text reads 总价 RMB37.50.
		viewholder.total.setText("总价 RMB"+new BigDecimal(list.get(position).getSales()).multiply(new BigDecimal(list.get(position).getNums())));
		viewholder.number.setText("数量:"+list.get(position).getNums());
		// The quantity appears twice on a row: as 数量:3 next to the price and as 共3件 in the summary
		// line.
		viewholder.tv_all_nums.setText("共"+list.get(position).getNums()+"件");
		viewholder.name.setText(list.get(position).getName());
		viewholder.order_no.setText(list.get(position).getOrder());
		
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views, so a recycled row can be rebound without calling
	 * findViewById again.
	 */
	public static class ViewHolder {
		TextView action;
		TextView product_name;
		TextView name;
		TextView color;
		TextView address;
		TextView size;
		TextView price;
		TextView total;
		TextView number;
		TextView phone;
		TextView order_no;
		TextView time;
		ImageView iv_avatar;
		RelativeLayout header_rl;
		RelativeLayout rl_sign;
		RotateTextView tv_sign_time;
		
		TextView discount;//折扣
		TextView true_money;//实付
		TextView tv_all_nums;//共x件商品
	}

	/**
	 * Treats days as seconds since the epoch, scales it to milliseconds and formats it in the
	 * default time zone; for example, 86400 becomes 86,400,000 ms, one day after the epoch. A null
	 * argument throws NullPointerException when it is unboxed. Each call builds its own
	 * SimpleDateFormat, so no formatter instance is shared between threads.
	 */
	public static String formDate(Long days) {
		Date date = new Date(days*1000L);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		return formatter.format(date);
	}

}
