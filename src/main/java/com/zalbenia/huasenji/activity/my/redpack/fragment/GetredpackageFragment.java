/*
 * Lists the user's red packets. Once the activity exists, it attaches GetredpackageAdapter to an
 * empty list, posts one request and hands the parsed packets to the adapter. The request body is a
 * freshly built MyMap serialized to JSON. A reply counts as success when its code equals
 * Constant.OK, and the packets sit under the "redpackage" key.
 */
package com.zalbenia.huasenji.activity.my.redpack.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.redpack.GetredpackageAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.redpack.GetredpackageBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包
 */
public class GetredpackageFragment extends Fragment {

	private GetredpackageAdapter getredpackageAdapter;
	private List<GetredpackageBean> list;

	// views
	private ListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_redrecord, container, false);
		listview = (ListView) view.findViewById(R.id.listview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter and list are created here, after onCreateView, so listview already exists
		// when setAdapter runs.
		list = new ArrayList<GetredpackageBean>();
		getredpackageAdapter = new GetredpackageAdapter(getActivity(), list);
		listview.setAdapter(getredpackageAdapter);
		initDate();
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		try {
			HttpUtil.post(getActivity(), "http://app.backend.example//user/redpackage", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						Log.i("redpackage", response.toString());
						if (Constant.OK == response.getInt("code")) {
							// The field is replaced by the parsed list and handed over through
							// setList. If parsing gives null, the adapter keeps its previous list.
							// Other codes or JSON errors leave the view as it was.
							list = JSON.parseArray(response.getString("redpackage"), GetredpackageBean.class);
							if (list != null) {
								getredpackageAdapter.setList(list);
								getredpackageAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
