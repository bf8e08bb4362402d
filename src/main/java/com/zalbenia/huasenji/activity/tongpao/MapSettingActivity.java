/*
 * Lets the user pick a time in minutes on a wheel and post it to the server as "expire". initData
 * fills the wheel with 10 to 1440 in steps of 10, and the scroll listener copies the chosen value
 * into currentM when scrolling ends. The show button posts currentM, the hide button posts 0, and
 * a success code closes the screen.
 */
package com.zalbenia.huasenji.activity.tongpao;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.weelview.ArrayWheelAdapter;
import com.zalbenia.huasenji.weelview.OnWheelScrollListener;
import com.zalbenia.huasenji.weelview.WheelView;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MapSettingActivity extends BaseActivity{

	private ImageView iv_show,iv_hide;
	private WheelView weelview;
	private ArrayWheelAdapter<Integer> weelAdapter;
	/**
	 * Starts at 10 to match item 0 selected in initData, so tapping show without scrolling sends
	 * 10.
	 */
	private int currentM=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_setting);
		initView();
		initData();
		initEvent();
	}
	private void initEvent() {
		iv_show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getData(currentM);
			}
		});
		iv_hide.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends 0 instead of the wheel value.
				getData(0);
			}
		});
	}
	private void getData(int minuate) {
		try {
			MyMap myMap = new MyMap();
			myMap.put("expire", minuate);
				dialog.show();
				HttpUtil.post(this, "http://api.example/show/setexpire", new ByteArrayEntity(JSON
						.toJSONString(myMap).getBytes("UTF-8")),
						new JsonHttpResponseHandler(){
							
							@Override
							public void onSuccess(int statusCode, Header[] headers,
							                      JSONObject response) {
							        super.onSuccess(statusCode, headers, response);
									try {
										dialog.dismiss();
										try {
											if (response.getInt("code") == Constant.OK) {
												ToastUtil.showToast("设置浮出时间成功");
												// The screen closes only on success; an error code
												// shows errmsg and keeps the screen open.
												finish();
											}else  {
												ToastUtil.showToast(response.getString("errmsg"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} catch (Error e) {
										e.printStackTrace();
									}
								}
							// The handler uses this overload when the body is not valid JSON, and
							// the next one for JSON error bodies; both only dismiss the dialog.
							@Override
							public void onFailure(int statusCode, Header[] headers,
										String responseString, Throwable throwable) {
									super.onFailure(statusCode, headers, responseString, throwable);
									dialog.dismiss();
								}
							@Override
							public void onFailure(int statusCode, Header[] headers,
										Throwable throwable, JSONObject errorResponse) {
									super.onFailure(statusCode, headers, throwable,
											errorResponse);
									dialog.dismiss();
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
	}
	private void initData() {
		// Item i-1 holds i*10 for i from 1 to 144, so index 0 is 10 and index 143 is 1440.
		Integer[] arrs=new Integer[144];
		for (int i = 1; i < 145; i++) {
			arrs[i-1]=i*10;
		}
		weelAdapter = new ArrayWheelAdapter<Integer>(arrs, 144);
		weelview.setAdapter(weelAdapter);
		weelview.setLabel("");
		// Cyclic, so scrolling past 1440 wraps back to 10.
		weelview.setCyclic(true);
		weelview.addScrollingListener(scrollListener);
		weelview.setCurrentItem(0);
	}
	OnWheelScrollListener scrollListener=new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The value stored is the value shown: index 3 shows and gives 40.
			int current = (weelview.getCurrentItem()+1)*10;
			Log.d("currnet", current+"");
			// currentM changes only here, so the next show tap sends the last value the wheel
			// settled on.
			currentM = current;
		}
	};

	private void initView() {
		iv_show=(ImageView)findViewById(R.id.iv_show);
		iv_hide=(ImageView)findViewById(R.id.iv_hide);
		weelview=(WheelView)findViewById(R.id.weelview);
	}
	
}
