/*
 * Builds a dialog that shows a phone number, with a dimmed background and a grow-in animation;
 * show() displays it. Tapping the number closes the dialog and calls CallPhone.call(), so setCall
 * must be used first, while the element with id call only closes the dialog.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.zalbenia.huasenji.R;

/**
 *   调用电话的弹窗
 */
public class CallDialog {

	private AlertDialog dialog;
	private CallPhone call;
	private String str;
	private Context context;
	private String phone;
	
	public CallDialog(Context context, String phone) {
		this.context = context;
		this.phone = phone;
		showDialog();
	}
	public String getStr() {
		return str;
	}
	public CallPhone getCall() {
		return call;
	}
	
	public void setCall(CallPhone call) {
		this.call = call;
	}

	public void setStr(String str) {
		this.str = str;
	}
	/**
	 * The dialog is created before initAnmitation because that method reads its window.
	 */
	public void showDialog() {
		AlertDialog.Builder adb=new AlertDialog.Builder(context);
		dialog=adb.create();
		View view=View.inflate(context, R.layout.dialog_showcall, null);
		TextView tv=(TextView) view.findViewById(R.id.tv_phone);
		tv.setText(phone);
		initAnmitation(view);
		view.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before control passes to the callback.
				dialog.dismiss();
				call.call();
				
			}
		});
		dialog.setView(view, 0, 0, 0, 0);

	}
	private void initAnmitation(View view) {
		Window window=dialog.getWindow();
		WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
		// Replacing the default frame leaves only the inflated layout visible; dimAmount 0.5
		// half-darkens what lies behind.
		window.setBackgroundDrawable(new BitmapDrawable());
		params.dimAmount=0.5f;
		window.setAttributes(params);
		//纵向从0缩放到正常大小
		ScaleAnimation scaleAnimation=new ScaleAnimation(1,1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		view.startAnimation(scaleAnimation);
	}

	
	public void show() {
		dialog.show();
	}
	public interface CallPhone{
		void call();
	}
}
