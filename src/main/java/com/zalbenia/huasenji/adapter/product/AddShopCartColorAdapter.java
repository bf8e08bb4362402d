/*
 * Shows a row per ColorBean, with the text from getCnname, and marks the row at selectPosition
 * with the bold background and text style. Tapping a row's text does three things in order: it
 * stores that position, it redraws the list so the highlight moves, and it passes the position to
 * the PositionCallBack. setCallback must be called before any tap. selectPosition starts at 0, so
 * the first entry shows as selected until the user picks another.
 */
package com.zalbenia.huasenji.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.ColorBean;

import java.util.List;

public class AddShopCartColorAdapter extends BaseAdapter {

	private List<ColorBean> list = null;
	private Context context;
	private static class ViewHolder{
		TextView tv_color;
	}

	private int selectPosition;

	public AddShopCartColorAdapter(Context context, List<ColorBean> list) {
		this.list = list;
		this.context = context;
	}
	
	private PositionCallBack  callback;
	
	public void setCallback(PositionCallBack callback) {
		this.callback = callback;
	}
	
	public interface PositionCallBack{
		public void clickPosition(int position);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, and getView then leaves the inflated row unbound.
		return list == null ? 0 : list.size();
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
			
			holder.tv_color.setText(list.get(position).getCnname());
			
			// Both branches set the background and the style, because a recycled view may still
			// carry the other state.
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
					
					// The position is stored before notifyDataSetChanged so that the redraw bolds
					// the tapped row.
					selectPosition = position;
					notifyDataSetChanged();
					callback.clickPosition(position);
					
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Returns the last tapped position, or 0 if no row has been tapped yet.
	 */
	public int getSelectPosition() {
		return selectPosition;
	}
	
}
