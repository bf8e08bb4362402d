/*
 * Binds a list of ZhangDetailBean records to list rows, inflating adapter_token only for new rows
 * and reusing recycled rows through a holder kept in the view's tag. For each row, getView builds
 * a signed amount with a unit label picked from the bean's count code, colours it by the type
 * code, and turns the days field from seconds into a formatted time. setList only swaps the
 * reference, so the caller has to refresh the view.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.ZhangDetailBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BalanceAdapter extends BaseAdapter {

	private List<ZhangDetailBean> list;
	private Context context;

	/**
	 * The list must be non-null, because getCount calls size() on it directly.
	 */
	public BalanceAdapter(List<ZhangDetailBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public List<ZhangDetailBean> getList() {
		return list;
	}

	public void setList(List<ZhangDetailBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		OneTokenViewHolder holder;
		// Only a fresh row inflates the layout and looks up its four TextViews; recycled rows get
		// the cached holder back and skip findViewById.
		if (convertView == null) {
			holder = new OneTokenViewHolder();
			convertView = View.inflate(context, R.layout.adapter_token, null);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tv_token = (TextView) convertView.findViewById(R.id.tv_token);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			convertView.setTag(holder);
		} else {
			holder = (OneTokenViewHolder) convertView.getTag();
		}

		// A null entry leaves whatever text a recycled row last showed, since nothing is cleared
		// here.
		if (list.get(position) != null) {
			ZhangDetailBean bean = list.get(position);

			holder.tv_code.setText("编号" +  ":" + bean.getOrder());
			// Count codes "1" to "4" select a unit label; any other value, null included, leaves
			// it empty, so count "5", jifen 20 and type "1" show just "+20".
			String name = "";
			if ("1".equals(bean.getCount())) {
				name = "积分";
			} else if ("2".equals(bean.getCount())) {
				name = "花笙币";
			} else if ("3".equals(bean.getCount())) {
				name = "礼品卡支付";
			} else if ("4".equals(bean.getCount())) {
				name = "暴击值";
			}
			// Only type "1" is shown as a credit, with a plus sign and token_red; every other
			// value, null included, shows a minus sign and token_green.
			if ("1".equals(bean.getType())) {
				holder.tv_token.setText("+" + bean.getJifen() + name);
				holder.tv_token.setTextColor(context.getResources().getColor(R.color.token_red));
			} else {
				holder.tv_token.setText("-" + bean.getJifen() + name);
				holder.tv_token.setTextColor(context.getResources().getColor(R.color.token_green));
			}
			// days holds epoch seconds as a decimal string: "1000" becomes 1,000,000 ms for Date.
			// A null or non-numeric value throws NumberFormatException out of getView.
			Long days = Long.parseLong(bean.getDays());
			// A new formatter is built for every bound row, using the device's default locale and
			// time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd号HH:mm:ss");
			holder.tv_time.setText(format.format(new Date(days * 1000L)));
			holder.tv_msg.setText(bean.getContent());
		}
		return convertView;
	}

	private static class OneTokenViewHolder {
		private TextView tv_code;
		private TextView tv_time;
		private TextView tv_token;
		private TextView tv_msg;
	}
}
