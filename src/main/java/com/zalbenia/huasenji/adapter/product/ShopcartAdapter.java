/*
 * Renders the shopping-cart rows: name, colour, size, quantity, price, image, a selection icon and
 * a delete button. The adapter never changes the list itself. Taps on the select or delete icon
 * pass only the row position to ShopcartCallBack, whose owner must update the data, call setList
 * if needed, and then call notifyDataSetChanged. The product image is sized once per inflated view
 * to a square fraction of the screen width. A divider line appears only under the last row.
 */
package com.zalbenia.huasenji.adapter.product;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.ShopcartBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopcartAdapter extends BaseAdapter {

	private List<ShopcartBean> list = null;
	private Context context;

	public ShopcartAdapter(Context context, List<ShopcartBean> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Public, and also settable through setCallback. It must be set before any select or delete
	 * tap, because both helpers call it without a check.
	 */
	public ShopcartCallBack callback;
	
	public void setCallback(ShopcartCallBack callback) {
		this.callback = callback;
	}
	public interface ShopcartCallBack {
		public void delete(int index);
		public void select(int index);
		
	}

	public static class ViewHolder {

		ImageView iv_select;
		ImageView iv_product_img;
		ImageView iv_delete;
		TextView tv_name;
		TextView tv_color;
		TextView tv_size;
		TextView tv_num;
		TextView tv_price;
		RelativeLayout rl_detail;
		View view_bottom_line;
	}

	public List<ShopcartBean> getList() {
		return list;
	}

	/**
	 * Replaces the data without a redraw, and getCount assumes the new list is non-null.
	 */
	public void setList(List<ShopcartBean> list) {
		this.list = list;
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
		// Uses the position as the id, so ids are not stable across deletions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_shopcart, null);

			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

			holder.view_bottom_line = convertView.findViewById(R.id.view_bottom_line);
			holder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.iv_product_img.getLayoutParams());
			layoutParams.width = getImageViewWidth();
			layoutParams.height = getImageViewWidth();
			holder.iv_product_img.setLayoutParams(layoutParams);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 控制底部线显示
		if (position == getCount() - 1) {
			holder.view_bottom_line.setVisibility(View.VISIBLE);
		} else {
			holder.view_bottom_line.setVisibility(View.GONE);
		}

		if (list.get(position) != null) {
			ShopcartBean shopcartBean = list.get(position);
			holder.tv_name.setText(shopcartBean.getName());
			holder.tv_color.setText("颜色：" + shopcartBean.getColorname());
			holder.tv_size.setText("尺寸：" + shopcartBean.getSizename());
			holder.tv_num.setText("数量：" + shopcartBean.getNums());
			holder.tv_price.setText("￥" + shopcartBean.getPrice());
			ImageLoader.getInstance().displayImage(shopcartBean.getImg(), holder.iv_product_img);

			// Only status 1 shows the checked icon; any other value shows the unchecked one.
			if (shopcartBean.getStatus() == 1) {
				holder.iv_select.setImageResource(R.mipmap.chiose_all_ok);
			} else {
				holder.iv_select.setImageResource(R.mipmap.chiose_all_no);
			}

		}

		// Listeners are attached again on each bind so they capture this row's position rather
		// than the one the recycled view was first built for.
		holder.iv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSelectStatus(position);
			}
		});

		// The listeners are set even for null entries, so a tap there still reports its position.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delete(position);
			}
		});

		return convertView;
	}

	/**
	 * Forwards the position only; the callback decides whether to remove the item and refresh the
	 * list.
	 */
	private void delete(final int position) {
		callback.delete(position);
	}

	private void changeSelectStatus(int position) {
		callback.select(position);
	}

	/**
	 * 动态设置图片的宽高
	 */
	private int getImageViewWidth() {
		Activity activity = (Activity) context;
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		
		// 图片宽度为去掉左右间距后屏幕宽度的200/674
		int imageWidth = (screenWidth - CommonUtil.dip2px(context, 20)) * 200 / 674;
		
		return imageWidth;
	}
}
