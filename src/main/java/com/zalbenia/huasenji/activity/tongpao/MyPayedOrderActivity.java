/*
 * Lists the user's paid orders and returns the chosen one to the caller. initData attaches an
 * adapter to an empty list and calls getData, which posts an empty parameter map and appends the
 * parsed "data" array on a success code. Tapping an item sets result code 1 with the order's
 * "orderid" and finishes.
 */
package com.zalbenia.huasenji.activity.tongpao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.tongpao.PayedOrderAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.PayedOrderBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class MyPayedOrderActivity extends BaseActivity {

	private ListView listView;
	private PayedOrderAdapter orderAdapter;
	private List<PayedOrderBean> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payed_order);
		initView();
		initData();
		initEvent();
	}

	private void initData() {
		// This list is shared with the adapter, and getData appends into it.
		list=new ArrayList<PayedOrderBean>();
		orderAdapter=new PayedOrderAdapter(this, list);
		listView.setAdapter(orderAdapter);
		getData();
	}

	private void getData() {
		try {
			MyMap params = new MyMap();
			HttpUtil.post(this, "http://api.example/show/getallpro", new ByteArrayEntity(JSON
					.toJSONString(params).getBytes("UTF-8")),
					new JsonHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
								// A null response is skipped, leaving the list as it was.
								if (response!=null) {
									try {
										if (response.getInt("code")==Constant.OK) {
											List<PayedOrderBean> listTemp = JSON.parseArray(response.getString("data"), PayedOrderBean.class);
											// A null or empty result adds nothing, but the adapter
											// is still notified.
											if (listTemp!=null && listTemp.size()>0) {
												// Items are appended, not replaced, so each call
												// adds to what the list already holds.
												list.addAll(listTemp);
												orderAdapter.setList(list);
											}
											orderAdapter.notifyDataSetChanged();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
						}

					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		listView=(ListView) findViewById(R.id.listView);
	}

	private void initEvent() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent data=new Intent();
				// position indexes the adapter's list, which holds the same items appended above.
				data.putExtra("orderid", orderAdapter.getList().get(position).getOrder());
				// Result code 1 with "orderid" is what the calling activity receives.
				MyPayedOrderActivity.this.setResult(1, data);
				MyPayedOrderActivity.this.finish();
			}
		});
	}

}
