/*
 * Shows a list of strings in a popup of the given width and height just under the anchor view, and
 * passes the tapped string to a CalendarCallBack after closing the popup. The popup appears as
 * soon as the object is built, so context must be an Activity and the callback must be set before
 * the user taps an item.
 */
package com.zalbenia.huasenji.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.CalendarPopAdapter;

import java.util.List;

/**
 *   日历时间
 */
public class CalendarPop {
	private View parent;
	private int width;
	private int height;
	private PopupWindow popWindow;
	private Context context;
	private List<String> list;
	private CalendarCallBack callback;

	public CalendarPop(Context context, View parent, List<String> list, int width, int height) {
		this.context = context;
		this.parent = parent;
		this.list = list;
		this.width=width;
		this.height=height;
		initView();
	}

	public void setCallback(CalendarCallBack callback) {
		this.callback = callback;
	}

	private View initView() {
		View view = View.inflate(context, R.layout.pop_kuaidi, null);
		popWindow = new PopupWindow(view, width, height);
		popWindow.setOutsideTouchable(true);
		final Activity activity = (Activity) context;
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new CalendarPopAdapter(context, list ));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes first, then the entry at the tapped position goes to the
				// callback.
				popWindow.dismiss();
				callback.setStr(list.get(position));
			}
		});
		final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// On dismiss the host window's alpha is set to full opacity.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				params.alpha=1f;
				activity.getWindow().setAttributes(params);
			}
		});
		// Offsets 0, 0 place the popup directly below the anchor, left edges aligned.
		popWindow.showAsDropDown(parent, 0, 0);
		return view;
	}

	public void disMiss() {
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	public boolean isShow() {
		if (popWindow != null) {
			return popWindow.isShowing();
		}else{
			return false;
		}
	}

	public interface CalendarCallBack{
		void setStr(String str);
	}
}
