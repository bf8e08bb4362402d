/*
 * Shows a list of discover images, one per DiscoverBean, each stretched to the full screen width
 * at a fixed 65:28 aspect ratio. getView inflates dynamic_find_adapter only when no recycled row
 * exists and sizes the image at that point. On every bind it then asks ImageLoader to load the
 * item's getImg URL into the cached ImageView. The context must be an Activity, because getWidth
 * casts it to read the display width.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.DiscoverBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DicoverAdapter extends BaseAdapter {

	private List<DiscoverBean> list = null;
	private Context context;
	private LayoutInflater inflater;

	 /**
	  * Reassigned on each getView call, so it only refers to the holder of the row currently being
	  * bound.
	  */
	 private ViewHolders viewHolders;
	
	public DicoverAdapter(Context context, List<DiscoverBean> list) {

		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolders = new ViewHolders();
			convertView = inflater.inflate(
					R.layout.dynamic_find_adapter, parent, false);
			viewHolders.imageView = (ImageView) convertView
					.findViewById(R.id.find_iv_pic);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	                viewHolders.imageView.getLayoutParams());
	        layoutParams.width = getWidth();
	        // The height is the width times 28 divided by 65 in integer arithmetic: a 1080-pixel
	        // screen gives 30240 / 65 = 465 pixels.
	        layoutParams.height = (getWidth() * 28) / 65;
	        viewHolders.imageView.setLayoutParams(layoutParams);
			convertView.setTag(viewHolders);
		} else {
			viewHolders = (ViewHolders) convertView.getTag();
		}
		
		// This runs on every bind, not just on inflation, so a recycled row is given the image for
		// its new position.
		ImageLoader.getInstance().displayImage(list.get(index).getImg(),
				viewHolders.imageView);
		return convertView;
	}

	 private int getWidth() {
		 Activity activiyt = (Activity) context;
		  return activiyt.getWindowManager().getDefaultDisplay().getWidth();
     }
	 
	 class ViewHolders{
		 private ImageView imageView;

	 }
}
