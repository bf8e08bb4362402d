/*
 * Shows the user's saved delivery addresses, lets a row be made the default, and, when opened from
 * the confirm flow, returns the tapped address to the caller. initData loads the list from
 * onResume, so it refreshes each time the screen comes back to the front; editToDefault posts the
 * chosen row and calls initData again on success. The list field and the adapter share the address
 * data: each load replaces list and hands it to the adapter with setList, and clear empties it. A
 * footer row opens EditAddressActivity to add a new address.
 */
package com.zalbenia.huasenji.activity.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.AddressAdapter;
import com.zalbenia.huasenji.bean.AddressBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的地址
 * 
 */
public class AddressActivity extends BaseActivity {

	/**
	 * Addresses currently shown. A successful load in initData replaces the whole list, clear
	 * empties it, and the item click handler reads it by position in the confirm flow.
	 */
	private List<AddressBean> list;

	private AddressAdapter addressAdapter;
	private ListView listview;
	private View footerview;
	/**
	 * Set only when the launching intent has "from" equal to "confirm". It switches the footer
	 * text and makes item taps return the address instead of doing nothing.
	 */
	private boolean isFromConfirm = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address);
		initView();

		list = new ArrayList<AddressBean>();
		addressAdapter = new AddressAdapter(this, list);
		footerview = LayoutInflater.from(this).inflate(
				R.layout.activity_address_footer, null);
		// The footer is added before setAdapter, which older ListView versions require. It sits
		// below the rows and acts as the add-address button wired in initEvent.
		listview.addFooterView(footerview);
		listview.setAdapter(addressAdapter);
		TextView tv_msg = (TextView) footerview.findViewById(R.id.address);
		// The adapter reports a row position; the bean at that position in the adapter's list is
		// sent as the new default.
		addressAdapter.setAddressCallBack(new AddressAdapter.AddressCallBack() {
			@Override
			public void selectPosition(int position) {
				editToDefault(addressAdapter.getList().get(position));
			}
		});
		if("confirm".equals(getIntent().getStringExtra("from")))
		isFromConfirm =true;
		if (!isFromConfirm) {
			tv_msg.setText("新增收货地址");
		} else {
			tv_msg.setText("新增收货地址\n顺丰可达12个国家和地区");
		}
		initEvent();
	}

	/**
	 * 修改为默认地址
	 * 
	 */
	private void editToDefault(AddressBean aBean) {
		MyMap myMap = new MyMap();
		myMap.put("name", aBean.getName());
		myMap.put("phone", aBean.getPhone());
		// A countrycode of "1" is sent as domestic: province is the three ids joined by
		// underscores, so provinceid 11, cityid 1101 and countyid 110101 give "11_1101_110101",
		// and default is "1". Any other code sends the country name as province and the code
		// itself as default.
		if ("1".equals(aBean.getCountrycode())) {
			// 国内
			myMap.put(
					"province",
					aBean.getProvinceid() + "_" + aBean.getCityid() + "_"
							+ aBean.getCountyid());
			myMap.put("default", "1");
		} else {
			// 国外
			myMap.put("province", aBean.getCountryname());
			myMap.put("default", aBean.getCountrycode());

		}
		myMap.put("address", aBean.getDetail());
		// parseInt throws NumberFormatException for a non-numeric id, and nothing here catches it,
		// so no request is sent in that case.
		myMap.put("aid", Integer.parseInt(aBean.getId()));

		Log.i("addressBean", aBean.toString());
		try {
			Log.i("adress", JSON.toJSONString(myMap));
			// The dialog is dismissed in both handlers. A JSONException in onSuccess still leaves
			// it closed because dismiss runs before the response is read.
			dialog.show();
			HttpUtil.post(this, "http://app.shop.example/user/editaddress", new ByteArrayEntity(
					JSON.toJSONString(myMap).getBytes("UTF-8")),
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								dialog.dismiss();
								Log.i("address", response.toString());
								// Only a code equal to Constant.OK counts as success. It reloads
								// the whole list so the new default shows; other codes leave the
								// list unchanged with no message.
								if (Constant.OK == response.getInt("code")) {
									// 修改地址成功
									ToastUtil.showToast("修改成功");
									initData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							dialog.dismiss();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this covers the first load as well as the
		// reload after returning from EditAddressActivity.
		initData();
	}

	private void initEvent() {
		footerview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty "address" extra opens the editor for a new address.
				startActivity(new Intent(context, EditAddressActivity.class)
						.putExtra("address", ""));
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Outside the confirm flow a tap does nothing. Inside it, the chosen bean is
				// returned with result code 1 and the screen closes.
				if (isFromConfirm) {
					Intent intent = new Intent();
					intent.putExtra("address", list.get(position));
					setResult(1, intent);
					finish();
				}
			}
		});
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
	}

	private void initData() {
		try {
			dialog.show();
			// The request body is the JSON of an empty MyMap.
			HttpUtil.post(this, "http://app.shop.example//user/address",
					new ByteArrayEntity(JSON.toJSONString(new MyMap())
							.getBytes("UTF-8")), new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								dialog.dismiss();
								Log.i("address", response.toString());
								// The list is filled only when code is OK and "address" is neither
								// the string "false" nor empty; otherwise clear empties it. A
								// missing "address" key throws JSONException, which is caught and
								// leaves the list as it was.
								if (Constant.OK == response.getInt("code")
										&& !"false".equals(response
												.getString("address"))
										&& !TextUtils.isEmpty(response.getString("address"))) {
									// list is replaced, not refilled, so the item click handler
									// reads the newly parsed beans.
									list = JSON.parseArray(
											response.getString(
													"address"),
											AddressBean.class);
								 
									if(list!=null)
							  		{
										addressAdapter.setList(list);
										addressAdapter.notifyDataSetChanged();
							  		}
									else {
									 
										clear();
									}
										
									Log.i("address","address22");
								} else {
									Log.i("address","address33");
									clear();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							dialog.dismiss();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps list non-null so later lookups and the adapter never receive null, then empties it and
	 * refreshes the view.
	 */
	public void clear() {
		
		if (list == null) {
			list = new ArrayList<AddressBean>();
		}
		list.clear();
		addressAdapter.setList(list);
		addressAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClickBack(View v) {
		finish();
	}
}
