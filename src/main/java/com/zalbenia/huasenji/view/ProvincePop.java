/*
 * Shows a list of province entries in a drop-down popup under an anchor view and reports the
 * position of the tapped row through CountryCallBack. The caller supplies the list and the popup
 * width. The constructor builds, wires and shows the window in one pass.
 */
package com.zalbenia.huasenji.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.ProvinceAdapter;
import com.zalbenia.huasenji.bean.PovinceBean;

import java.util.List;

public class ProvincePop {
	private Context context;
	private PopupWindow popWindow;
	private View parent;
	private CountryCallBack callBack;
	private List<PovinceBean> list;
	private int countryWidth;
	public void setCallBack(CountryCallBack callBack) {
		this.callBack=callBack;
	}
	
	
	public ProvincePop(Context context,View parent,List<PovinceBean> list,int countryWidth) {
		super();
		this.context=context;		
		this.parent=parent;
		this.list=list;
		this.countryWidth=countryWidth;
		initView();
	}
	private View initView() {		
		final View view=View.inflate(context, R.layout.pop_list, null);
		// The height is fixed at 500 pixels, so longer lists scroll inside the ListView.
		popWindow = new PopupWindow(view, countryWidth, 500);
		popWindow.setOutsideTouchable(true);
		final Activity activity = (Activity) context;
		final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		ListView listView=(ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new ProvinceAdapter(context, list));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Dismisses first and then reports the position, which is an index into the list
				// given to the constructor; for example, the third row passes 2. The callback must
				// be set before any row is tapped.
				popWindow.dismiss();
				callBack.setCountry(position);
			}
		});

		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Resets the host window alpha to fully opaque each time the popup closes.
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);
			}
		});
		 // The one-argument showAsDropDown places the popup's top-left corner at the anchor's
		 // bottom-left corner, with no offset or gravity.
		 popWindow.showAsDropDown(parent);
		 
		 return view;
	}

	
	public void disMiss() {
		if(popWindow!=null)
			popWindow.dismiss();
	}
	
	public boolean isShow() {
		if (popWindow!=null) {
			return popWindow.isShowing();
		}
		return false;
	}

	
	public interface CountryCallBack{
		public void setCountry(int position);
	}
}
