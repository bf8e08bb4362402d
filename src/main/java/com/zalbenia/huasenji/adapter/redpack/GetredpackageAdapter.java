/*
 * Feeds a list view with red-packet rows built from a list of GetredpackageBean. For each row,
 * getView inflates activity_redpack_item only when there is no recycled view, keeps the looked-up
 * child views in a ViewHolder stored as the view's tag, and then writes the amount from getBmoney,
 * the deadline formatted with "yyyy-MM-dd" and a state badge. The list is held by reference, so
 * setList changes what getCount, getItem and getView all read; it must be non-null because
 * getCount calls size() on it directly.
 */
package com.zalbenia.huasenji.adapter.redpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.redpack.GetredpackageBean;
import com.zalbenia.huasenji.util.CommonUtil;

import java.util.List;

public class GetredpackageAdapter extends BaseAdapter {
	private List<GetredpackageBean> list = null;
	private Integer status = 1;
	private Context context;
	private LayoutInflater inflater;

	public GetredpackageAdapter(Context context, List<GetredpackageBean> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public List<GetredpackageBean> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the list view redraws with the new rows after the caller invokes
	 * notifyDataSetChanged, as BaseAdapter requires.
	 */
	public void setList(List<GetredpackageBean> list) {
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
		// The position doubles as the row id, so ids follow list order and shift when items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// findViewById runs once here; later binds take the holder back from the tag instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_redpack_item,
					parent, false);
			viewHolder.status=(ImageView) convertView.findViewById(R.id.status);
			viewHolder.jine = (TextView) convertView.findViewById(R.id.jine);
			viewHolder.time=(TextView)convertView.findViewById(R.id.time);
			viewHolder.redpack_resources_ll = ( LinearLayout)convertView.findViewById(R.id.redpack_resources_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(getList()!=null&&getList().size()>0){
			// The amount text is 红包金额： followed by getBmoney and 元, so a value of 5 shows as
			// 红包金额：5元.
			viewHolder.jine.setText("红包金额："+getList().get(position).getBmoney()+"元");
			viewHolder.time.setText("结束时间："+CommonUtil.formatterDate("yyyy-MM-dd", getList().get(position).getDeadline()));
		}
		// The state string picks the badge: "2" shows the yishiyong image, "1" hides the badge,
		// and "3" shows the guoqi image. Because the literal is the receiver of endsWith,
		// getState() must not be null, or the call throws NullPointerException.
		if("2".endsWith(getList().get(position).getState())){
			viewHolder.status.setImageResource(R.mipmap.yishiyong);
			viewHolder.status.setVisibility(View.VISIBLE);
		}else if("1".endsWith(getList().get(position).getState())){
			viewHolder.status.setVisibility(View.GONE);
		}else if("3".endsWith(getList().get(position).getState())){
			viewHolder.status.setImageResource(R.mipmap.guoqi);
			viewHolder.status.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	public static class ViewHolder {
		ImageView status;
		TextView jine;
		TextView time;
		LinearLayout redpack_resources_ll;
	}
}
