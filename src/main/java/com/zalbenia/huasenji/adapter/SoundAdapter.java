/*
 * Feeds a list view with SoundBean rows, each showing a title, a time, a picture and a
 * description. getView inflates adapter_sound only when no recycled row is offered, keeps the
 * child views in a ViewHolders stored as the row's tag, and sizes the picture once through
 * getImageWidth. Later calls reuse the tag and only rebind the text and the image, which the
 * shared ImageLoader instance loads from the bean's URL.
 */
package com.zalbenia.huasenji.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.SoundBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SoundAdapter extends BaseAdapter {
	private Context context;
	private List<SoundBean> list = null;
	private LayoutInflater inflaters;
	/**
	 * Scratch reference that every getView call overwrites; the holder that belongs to a row is
	 * the one stored in that row's tag.
	 */
	private ViewHolders holders;
	public SoundAdapter(Context context, List<SoundBean> list) {
		super();
		this.context = context;
		this.list = list;
		inflaters = LayoutInflater.from(this.context);
	}
	/**
	 * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged for
	 * the list view to redraw.
	 */
	public void setList(List<SoundBean> list) {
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
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holders = new ViewHolders();
			convertView = inflaters.inflate(R.layout.adapter_sound, parent, false);
			
			holders.lv_head = (TextView) convertView
					.findViewById(R.id.lv_readhead);
			holders.lv_date = (TextView) convertView
					.findViewById(R.id.lv_date);
			holders.lv_pic = (ImageView) convertView
					.findViewById(R.id.lv_pic);
			holders.lv_bottom = (TextView) convertView
					.findViewById(R.id.lv_readbottom);
			holders.lv_line = (ImageView) convertView
					.findViewById(R.id.lv_line);
			holders.lv_readall = (TextView) convertView
					.findViewById(R.id.lv_readall);
			// Sizing runs only when a row is first inflated, so recycled rows keep the picture
			// size set here.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					holders.lv_pic.getLayoutParams());
			params.width = getImageWidth();
			// Height equals width, so the picture is square.
			params.height = getImageWidth() * 1;
			
			holders.lv_pic.setLayoutParams(params);
			convertView.setTag(holders);
		}else{
			holders = (ViewHolders) convertView.getTag();
		}	
		holders.lv_head.setText(list.get(position).getTitle());
		holders.lv_date.setText(list.get(position).getcTime());
		ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), holders.lv_pic);
		holders.lv_bottom.setText(list.get(position).getDescription());
		return convertView;
	}
	private int getImageWidth() {
		// The context must be an Activity, or this cast throws ClassCastException. The width is
		// the display width less CommonUtil.dip2px(context, 80); with a 1080-pixel display and a
		// dip2px result of 240, the picture is 840 by 840.
		Activity activity = (Activity) context;
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		int imageWidth = screenWidth - CommonUtil.dip2px(context, 80);
		return imageWidth;
	}
	
	public static class ViewHolders {
		TextView lv_head;
		TextView lv_date;
		ImageView lv_return_right;
		ImageView lv_pic;
		TextView lv_bottom;
		ImageView lv_line;
		TextView lv_readall;
	}
}
