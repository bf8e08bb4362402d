/*
 * Offers take-photo, gallery, save and cancel choices in a full-screen popup anchored below a
 * given view, and dims the host activity while the popup is visible. Building the object inflates,
 * wires and shows the popup immediately. The owner receives a numeric choice code through
 * PhotoCallBack, and any close path brings the activity window back to full opacity in the shared
 * dismiss listener.
 */
package com.zalbenia.huasenji.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;

public class PhotoPop {
	private Context context;
	private PopupWindow popWindow;
	private View parent;
	/**
	 * Called without a null check by the three choice buttons, so assign it before the user can
	 * tap them.
	 */
	private PhotoCallBack callBack;
	
	public void setCallBack(PhotoCallBack callBack) {
		this.callBack=callBack;
	}
	
	
	public PhotoPop(Context context,View parent) {
		super();
		this.context=context;		
		this.parent=parent;
		initView();
	}

	private View initView() {
		
		final View view=View.inflate(context, R.layout.pop_photo, null);
		 popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		 popWindow.setOutsideTouchable(true);
		 final Activity activity = (Activity) context;
		 final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		 // The window stays at 0.4 alpha until onDismiss writes 1 back into the same params object
		 // and applies it again.
		 params.alpha = 0.4f;
		 activity.getWindow().setAttributes(params);
		 popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		 	@Override
		 	public void onDismiss() {
		 		params.alpha = 1f;
		 		activity.getWindow().setAttributes(params);
		 	}
		 });
		 initEvent(view);
		 popWindow.showAsDropDown(parent,0,0);
		 
		 return view;
	}

	private void initEvent(View view) {
		view.findViewById(R.id.tv_photo).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Reports 0 for the camera entry. The gallery entry reports 1 and save reports 2,
				// each before the popup closes.
				callBack.clickType(0);
				popWindow.dismiss();
			}
		});
		view.findViewById(R.id.tv_gallery).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.clickType(1);
				popWindow.dismiss();				
			}
		});
		view.findViewById(R.id.tv_save).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.clickType(2);
				popWindow.dismiss();				
			}
		});
		view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();;
			}
		});
		// Only taps that no child consumes reach the root view, so this closes the popup when the
		// user taps outside the buttons.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();;
			}
		});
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
	
	
	public interface PhotoCallBack{
		public void clickType(int type);

	}
}
