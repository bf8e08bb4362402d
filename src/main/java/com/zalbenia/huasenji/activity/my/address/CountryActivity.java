/*
 * A single list screen picks one level of a place hierarchy (country, province, city or district),
 * chosen by the "type" intent extra. initData reads the type and starts one POST; the matching
 * success handler parses the JSON array into its own list field and sets a new adapter on the list
 * view. The click handler reads the same type to pick which list to index, puts the tapped entry's
 * name and its id or code into the result intent with result code 1, and finishes. Province, city
 * and district share one endpoint and differ only in the "param" value sent.
 */
package com.zalbenia.huasenji.activity.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.CountryAdapter;
import com.zalbenia.huasenji.adapter.ProvinceAdapter;
import com.zalbenia.huasenji.bean.CountryBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.PovinceBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家
 * 
 */
public class CountryActivity extends BaseActivity {

	private ListView listview;

	/**
	 * In a given instance only the list that matches type is filled. The click handler indexes
	 * that list, so positions line up with the adapter built from it.
	 */
	private List<PovinceBean> listCity;
	private List<PovinceBean> listProvince;
	
	/**
	 * 国家列表
	 */
	private List<CountryBean> listCountry;
	/**
	 * Level from the "type" extra: 0 country, 1 province, 2 city, 3 district. It defaults to 0
	 * when the extra is absent, and both initData and the click handler read it.
	 */
	private int type;
	public List<PovinceBean> listDistrict;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_country);
		initView();
		initData();
		initEvent();
	}

	/**
	 * Any type other than 0 to 3 starts no request, so the list view gets no adapter and shows
	 * nothing.
	 */
	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		if(type == 0){
			getCountryData();
		}else if (type == 1) {
			getProvince();
		} else if (type == 2) {
			String provinceId = getIntent().getStringExtra("provinceId");
			getCity(provinceId);
		} else if (type == 3) {
			String cityCode = getIntent().getStringExtra("cityCode");
			getDistrict(cityCode);
		}
	}

	 public void  getCountryData() {
		 
		 // The country request body is an empty JSON object.
		 MyMap myMap = new MyMap();
	 
		 
			try {
				dialog.show();
			
			Log.i("map", JSON.toJSONString(myMap));
			HttpUtil.post(this, "http://app.shop.example/user/country", new ByteArrayEntity(
					JSON.toJSONString(myMap).getBytes("UTF-8")),
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
						 
							try {
								dialog.dismiss();
								if (Constant.OK == response.getInt("code")) {
									// Countries are read from the response key "contry", not from
									// "address" as at the other levels.
									listCountry = JSON.parseArray(response
											.getString("contry"),
											CountryBean.class);
								 listview.setAdapter(new CountryAdapter(context, listCountry));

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

	 
	public void getProvince() {
		MyMap myMap = new MyMap();
		// The param joins level and parent with an underscore. Provinces use the fixed value
		// "1_1".
		myMap.put("param", "1_1");
		try {
			dialog.show();
			HttpUtil.post(context, "http://app.shop.example/user/addressformat",
					new ByteArrayEntity(JSON.toJSONString(myMap).getBytes(
							"UTF-8")), new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								dialog.dismiss();
								Log.v("big_s", response.toString());
								if (Constant.OK == response.getInt("code")) {
									listProvince = JSON.parseArray(response
											.getString("address"),
											PovinceBean.class);
									// A null parse result keeps the previous adapter instead of
									// setting one with no data.
									if(listProvince != null){
										listview.setAdapter(new ProvinceAdapter(context, listProvince));
									}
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

	private void getDistrict(String cityCode) {
		MyMap myMap = new MyMap();
		// Districts are requested as "3_" plus the city code from the "cityCode" extra; for
		// example, code 4403 gives "3_4403".
		myMap.put("param", "3_" + cityCode);
		try {
			dialog.show();
			HttpUtil.post(context, "http://app.shop.example/user/addressformat",
					new ByteArrayEntity(JSON.toJSONString(myMap).getBytes(
							"UTF-8")), new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								dialog.dismiss();
								// A non-OK code or a null parse leaves the list unchanged and
								// shows no message.
								if (Constant.OK == response.getInt("code")) {
									listDistrict = JSON.parseArray(response
											.getString("address"),
											PovinceBean.class);
									if(listDistrict != null){
										listview.setAdapter(new ProvinceAdapter(context, listDistrict));
									}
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

	private void getCity(String provinceCode) {
		MyMap myMap = new MyMap();
		// Cities are requested as "2_" plus the id from the "provinceId" extra; for example, "44"
		// gives "2_44".
		myMap.put("param", "2_" + provinceCode);
		try {
			dialog.show();
			HttpUtil.post(context, "http://app.shop.example/user/addressformat",
					new ByteArrayEntity(JSON.toJSONString(myMap).getBytes(
							"UTF-8")), new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								dialog.dismiss();
								if (Constant.OK == response.getInt("code")) {
									listCity = JSON.parseArray(response
											.getString("address"),
											PovinceBean.class);
									if(listCity != null){
										listview.setAdapter(new ProvinceAdapter(context, listCity));
									}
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

	private void initEvent() {
		// The keys in the result depend on the level: countries return "name" and "id" from
		// getNation and getId, while the other levels return "name" and "code".
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Intent intent = new Intent();
				if (type == 0) {//国家
					intent.putExtra("name", listCountry.get(position).getNation());
					intent.putExtra("id", listCountry.get(position).getId());
				} else if (type == 1) {//省
					intent.putExtra("name", listProvince.get(position).getName());
					intent.putExtra("code", listProvince.get(position).getCode());

				} else if (type == 2) {//市
					intent.putExtra("name", listCity.get(position).getName());
					intent.putExtra("code", listCity.get(position).getCode());

				} else if (type == 3) {//区县
					intent.putExtra("name", listDistrict.get(position).getName());
					intent.putExtra("code", listDistrict.get(position).getCode());
				}
				// Result code 1 is used for every level. Finishing right after setResult hands the
				// choice back to the launching screen.
				setResult(1, intent);
				finish();
			}
		});
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
	}

}
