/*
 * Shows the posts for one theme under a banner image and title. initView sizes the banner to the
 * screen width minus 20dp with a 65:28 aspect ratio. initData attaches an adapter to an empty
 * list, starts getData and loads the banner image and title from the intent's "url" and "title"
 * extras. getData posts type 1 and the "id" extra as zhuti_id, then hands the parsed array to the
 * adapter. The return button finishes the activity.
 */
package com.zalbenia.huasenji.activity.tongpao;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.tongpao.SuixinshaiAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.SuixinShaiBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.MyListview;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SuixinshaiActivity extends BaseActivity{
	private MyListview myListview;
	private ImageView suixinshai_top;
	private ImageView return_suixinshai;
	private List<SuixinShaiBean> list;
	private SuixinshaiAdapter adapter;
	private TextView suixinshai_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_suixinshai);
		initView();
		initData();
		initEvent();
	}
	private void initView() {
		myListview=(MyListview)findViewById(R.id.suixinshai_listview);
		suixinshai_top=(ImageView)findViewById(R.id.suixinshai_top);
		// The existing layout params are copied so that only size and margin change.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(suixinshai_top.getLayoutParams());
		// Integer math multiplies before dividing; if dip2px(context, 20) gives 60 on a 1080px
		// screen, the width is 1020 and the height is 1020*28/65 = 439.
		params.height=(getWindowManager().getDefaultDisplay().getWidth()-CommonUtil.dip2px(context, 20))*28/65;
		params.width=getWindowManager().getDefaultDisplay().getWidth()-CommonUtil.dip2px(context, 20);
		// A 10dp left margin, half of the 20dp taken from the width, centres the banner.
		params.leftMargin=CommonUtil.dip2px(context, 10);
		suixinshai_top.setLayoutParams(params);
		return_suixinshai=(ImageView)findViewById(R.id.suixinshai_return_left);
		suixinshai_title=(TextView)findViewById(R.id.suixinshai_title);
		myListview.setFocusable(false);
	}
	private void initData() {
		// Starts empty so the adapter has a list before the response arrives.
		list=new ArrayList<>();
		adapter=new SuixinshaiAdapter(context,list);
		myListview.setAdapter(adapter);
		getData();
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), suixinshai_top);
		suixinshai_title.setText(getIntent().getStringExtra("title"));
	}
	private void getData() {
		try {
			MyMap map=new MyMap();
			map.put("type", 1);
			// A missing "id" extra sends zhuti_id 0.
			map.put("zhuti_id", getIntent().getIntExtra("id", 0));
			Log.i("nao", JSON.toJSONString(map));
			dialog.show();
			HttpUtil.post(this, "http://api.example/show/getfindshow",new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						dialog.dismiss();
						Log.i("xx", ""+response.toString());
						try {
							// The code is compared as text, so a numeric 1 still matches; data
							// must start with "[" to be treated as an array. Otherwise errmsg is
							// shown, and if errmsg is missing, getString throws and the catch
							// below takes it.
							if ("1".equals(response.getString("code"))&&(response.getString("data")!=null&&response.getString("data").startsWith("["))) {
								// The field is replaced by the parsed list and passed to the
								// adapter; a null result leaves the adapter showing its old list.
								list=JSON.parseArray(response.getString("data"),SuixinShaiBean.class);
								if (list!=null) {
									adapter.setList(list);
									adapter.notifyDataSetChanged();
								}
							}else {
								ToastUtil.showToast(response.getString("errmsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Error e) {
						e.printStackTrace();
					}
				}
				
				// The handler uses this overload for non-JSON bodies and the next one for JSON
				// error bodies; both dismiss the dialog only.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					dialog.dismiss();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initEvent() {
		return_suixinshai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
