/*
 * Lists SizeBean entries using the same row layout and selection highlight as the colour list,
 * with the text taken from getName. Rows whose is0Stock is true are hidden by setting the row view
 * to GONE. Positions still index the full list, hidden rows included. A tap stores the position,
 * redraws the list, then calls the PositionCallBack. That callback must be set first, and the list
 * must be non-null, because getCount calls size() on it directly.
 */
package com.zalbenia.huasenji.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.SizeBean;

import java.util.List;

public class AddShopCartSizeAdapter extends BaseAdapter {

	private List<SizeBean> list = null;
	private Context context;
	private static class ViewHolder{
		TextView tv_color;
	}

	private int selectPosition;

	public AddShopCartSizeAdapter(Context context, List<SizeBean> list) {
		this.list = list;
		this.context = context;
	}

	public List<SizeBean> getList() {
		return list;
	}

	public void setList(List<SizeBean> list) {
		// Swaps the data without redrawing, so the caller must call notifyDataSetChanged
		// afterwards.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_addshopcart_color, null);
			holder = new ViewHolder();
			holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
			
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null) {
			
			holder.tv_color.setText(list.get(position).getName());
			
			if (position == selectPosition) {
				holder.tv_color.setBackgroundResource(R.drawable.shape_bold_txt_bg);
				holder.tv_color.setTextAppearance(context, R.style.text_bold);
				
			}else{
				holder.tv_color.setBackgroundResource(R.drawable.shape_normal_txt_bg);
				holder.tv_color.setTextAppearance(context, R.style.text_normal);
				
			}
			
			holder.tv_color.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					selectPosition = position;
					notifyDataSetChanged();
					callback.clickPosition(position);
					
				}
			});
			
			// Visibility is set in both branches because a reused view may have been hidden for an
			// earlier out-of-stock entry.
			if (list.get(position).is0Stock()) {
				convertView.setVisibility(View.GONE);
			}else{
				convertView.setVisibility(View.VISIBLE);
			}
			
		}
		
		return convertView;
	}

	/**
	 * Moves the highlight without redrawing; it becomes visible on the next getView pass.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	
	private PositionCallBack  callback;
	public interface PositionCallBack{
		public void clickPosition(int position);
	}

	public PositionCallBack getCallback() {
		return callback;
	}

	public void setCallback(PositionCallBack callback) {
		this.callback = callback;
	}

	public int getSelectPosition() {
		return selectPosition;
	}
	
}
