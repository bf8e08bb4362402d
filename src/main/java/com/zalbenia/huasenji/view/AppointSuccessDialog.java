/*
 * Builds an appointment confirmation dialog from member name, store name, time and type strings,
 * with a vertical grow-in animation and a dimmed background. The constructor only creates the
 * dialog; show() must be called to display it. setCallBack must come before the user taps the
 * confirm image, which closes the dialog and then calls finish() on the callback.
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
 *   预约成功弹出的弹窗
 */
public class AppointSuccessDialog {

	private AlertDialog dialog;
	private AppointSuccessCallBack callBack;
	private String name;
	private String shopname;
	private String address;
	private String nums;
	private String rtime;
	private String str;
	private Context context;
	public AppointSuccessDialog(Context context, String name, String shopname, String address, String nums, String rtime) {
		this.context = context;
		this.name = name;
		this.shopname = shopname;
		this.address = address;
		this.nums = nums;
		this.rtime = rtime;
		showDialog();
	}
	public void setCallBack(
			AppointSuccessCallBack callBack) {
		this.callBack = callBack;
	}
	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	/**
	 * The AlertDialog is created before initAnmitation because that method reads the dialog's
	 * window. The view is set with no spacing around it.
	 */
	public void showDialog() {
		AlertDialog.Builder adb=new AlertDialog.Builder(context);
		dialog=adb.create();
		View view=View.inflate(context, R.layout.dialog_appoint_ok, null);
		initAnmitation(view);
		TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
		TextView tv_shopname=(TextView) view.findViewById(R.id.tv_shopname);
		TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
		TextView tv_nums=(TextView) view.findViewById(R.id.tv_nums);
		tv_name.setText("会员："+name);
		tv_shopname.setText("门店: "+shopname);
		tv_time.setText("时间："+rtime);
		tv_nums.setText("类型："+nums);
		view.findViewById(R.id.iv_know).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callBack.finish();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);

	}
	private void initAnmitation(View view) {
		Window window=dialog.getWindow();
		WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
		// A BitmapDrawable with no bitmap replaces the default dialog frame, so only the inflated
		// layout shows, while dimAmount 0.5 half-darkens the screen behind.
		window.setBackgroundDrawable(new BitmapDrawable());
		params.dimAmount=0.5f;
		window.setAttributes(params);
		// Scales the height from 0 to full over 500 ms about the view's centre, leaving the width
		// unchanged.
		ScaleAnimation scaleAnimation=new ScaleAnimation(1,1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		view.startAnimation(scaleAnimation);
	}
	public void show() {
		dialog.show();
	}
	public interface AppointSuccessCallBack {
		void finish();
	}
}
