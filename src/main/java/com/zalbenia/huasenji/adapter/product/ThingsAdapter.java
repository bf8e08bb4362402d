/*
 * Fills the product grid or list from ProductBean entries. Each item shows the image, loaded with
 * the shared list options, the name, a struck-through original price, the degree text followed by
 * the discount price, and an optional extra price line. The extra line appears only when getRpname
 * is non-empty, and its colour depends on rpshow. Tapping the cart icon passes the position to
 * ClickAddShopcart, which must be set before any tap. The list must be non-null, because getCount
 * calls size() on it directly.
 */
package com.zalbenia.huasenji.adapter.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.ProductBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 物品 列表适配器
 * 
 */
public class ThingsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ProductBean> list = null;
	private Context context;
	private ClickAddShopcart callBack;
	
	/**
	 * 0 selects the txt_default colour for the extra price line and any other value selects txt. A
	 * change takes effect only on the next bind.
	 */
	private int rpshow;

	public ThingsAdapter(Context context, List<ProductBean> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	

	public int getRpshow() {
		return rpshow;
	}

	public void setRpshow(int rpshow) {
		this.rpshow = rpshow;
	}



	public static class ViewHolder {
		ImageView productimg;
		TextView name;
		ImageView iv_addshopcart;
		TextView price; // 原价
		TextView price_white; // 优惠价
		TextView tv_new_price;
	}

	public List<ProductBean> getList() {
		return list;
	}

	public void setCallBack(ClickAddShopcart callBack) {
		this.callBack = callBack;
	}
	public interface ClickAddShopcart{
		
		public void addShopcart(int index);
		
	}

	public void setList(List<ProductBean> list) {
		// Does not redraw; call notifyDataSetChanged after replacing the list.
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
		// The id is the position itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// The parent is passed so the row gets its layout params, and false leaves attaching
			// the view to the list.
			convertView = inflater.inflate(R.layout.adapter_things, parent, false);
			holder.productimg = (ImageView) convertView.findViewById(R.id.productimg);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price_white = (TextView) convertView.findViewById(R.id.price_white);
			holder.iv_addshopcart = (ImageView) convertView.findViewById(R.id.iv_addshopcart);
			holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//　中划线
		holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		if (list.get(position) != null) {
			ProductBean productBean = list.get(position);
			ImageLoader.getInstance().displayImage(productBean.getImageurl(), holder.productimg, Options.getListOptions());

			holder.name.setText(productBean.getName());
			
			holder.price.setText("￥" + productBean.getOriginprice()+"元");
			// The degree text is joined directly to the discount price, for example a degree "D"
			// and a price 59 give "D￥59元".
			holder.price_white.setText(productBean.getDegree()+"￥"+productBean.getDiscountprice()+"元");
			
			// The colour is set even when the line is hidden below, so it is correct whenever the
			// line becomes visible.
			if(rpshow == 0){
				holder.tv_new_price.setTextColor(context.getResources().getColor(R.color.txt_default));
			}else{
				holder.tv_new_price.setTextColor(context.getResources().getColor(R.color.txt));
			}
			
			// TextUtils.isEmpty treats both null and "" as empty, so either value hides the line.
			if(TextUtils.isEmpty(productBean.getRpname())){
				holder.tv_new_price.setVisibility(View.GONE);
			}else{
				holder.tv_new_price.setVisibility(View.VISIBLE);
				holder.tv_new_price.setText(productBean.getRpname()+"￥"+productBean.getRpprice());
			}
			
		}

		// The listener is set outside the null check, so a tap on a null entry still reports its
		// position.
		holder.iv_addshopcart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.addShopcart(position);
			}
		});
		return convertView;
	}

	/**
	 * 动态设置图片宽高
	 */
	private int getImageWidth() {

		Activity activity = (Activity) context;

		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

		int imgWidth = (screenWidth - CommonUtil.dip2px(context, 20));
		return imgWidth;
	}
}
