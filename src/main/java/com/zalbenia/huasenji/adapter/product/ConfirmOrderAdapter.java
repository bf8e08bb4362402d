/*
 * Builds the read-only item rows of an order confirmation from ConfirmOrderBean entries. Each row
 * shows a product image, the name, and labelled colour, quantity, price and size. The image is
 * made square, sized from the screen width, only when a row view is first inflated; reused views
 * keep that size. Image addresses that already start with "http" are loaded as they are, and any
 * other value is appended to a fixed base URL. The context must be an Activity, because the image
 * size is read from its window, and the list must be non-null for getCount.
 */
package com.zalbenia.huasenji.adapter.product;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.ConfirmOrderBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {

	private List<ConfirmOrderBean> list;
	private Context context;
	public ConfirmOrderAdapter(Context context, List<ConfirmOrderBean> list) {
		this.context = context;
		this.list = list;
	}
	public static class ViewHolder {
		public ImageView iv_product_img;
		public TextView tv_name_order;
		public TextView tv_color_order;
		public TextView tv_num_order;
		public TextView tv_price_order;
		public TextView tv_size_order;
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
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_confirm_order, null);
			holder = new ViewHolder();
			holder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
			holder.tv_name_order = (TextView) convertView.findViewById(R.id.tv_name_order);
			holder.tv_color_order = (TextView) convertView.findViewById(R.id.tv_color_order);
			holder.tv_num_order = (TextView) convertView.findViewById(R.id.tv_num_order);
			holder.tv_price_order = (TextView) convertView.findViewById(R.id.tv_price_order);
			holder.tv_size_order = (TextView) convertView.findViewById(R.id.tv_size_order);
			
			// Copies the inflated image's params and sets width and height to the same computed
			// value, so the image is square.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.iv_product_img.getLayoutParams());
			layoutParams.width = getImageViewWidth();
			layoutParams.height = getImageViewWidth();
			holder.iv_product_img.setLayoutParams(layoutParams);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Null entries are skipped and get no binding.
		if (list.get(position) != null) {
			ConfirmOrderBean confirmOrderBean = list.get(position);

			String httpUrl = "http://img.shop.example/100/";

			// The getUrl null check only guards the startsWith call; a null value still falls
			// through to the prefixed branch.
			if (confirmOrderBean.getUrl() != null && confirmOrderBean.getUrl().startsWith("http")) {
				ImageLoader.getInstance().displayImage(confirmOrderBean.getUrl(), holder.iv_product_img);
			} else {
				ImageLoader.getInstance().displayImage(httpUrl + confirmOrderBean.getUrl(), holder.iv_product_img);
			}

			holder.tv_name_order.setText(confirmOrderBean.getName());
			holder.tv_color_order.setText("颜色:  " + confirmOrderBean.getColorn());
			holder.tv_num_order.setText("数量:  " + confirmOrderBean.getNums());
			holder.tv_price_order.setText("￥ " + confirmOrderBean.getSales());
			holder.tv_size_order.setText("尺寸:  " + confirmOrderBean.getSizen());
		}

		return convertView;
	}

	/**
	 * Takes the screen width, removes 32dp, and keeps 175/570 of what is left. For example, on a
	 * 1080px screen where 32dp is 96px: (1080 - 96) * 175 / 570 = 302. Multiplying before dividing
	 * keeps the integer result from losing precision.
	 */
	private int getImageViewWidth() {
		Activity activity = (Activity) context;
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		
		int imageWidth = (screenWidth - CommonUtil.dip2px(context, 32)) * 175 / 570;
		
		return imageWidth;
	}

}
