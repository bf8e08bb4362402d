/*
 * Shows the user's red packet records in a ListView filled from one backend call. onCreateView
 * inflates the layout and finds the list. onActivityCreated binds an adapter over an empty list,
 * sends the request, and attaches a no-op item click listener. When the response has the OK code,
 * the JSON array under "sendinfo" is parsed and handed to the adapter, which replaces what is
 * shown.
 */
package com.zalbenia.huasenji.activity.my.redpack.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.redpack.RedrecordAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.redpack.RedrecordBean;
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
 * 红包记录
 */
public class RedrecordFragment extends Fragment {

	private RedrecordAdapter redrecordAdapter;
	private List<RedrecordBean> list;

	// views
	private ListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_redrecord, container, false);
		initView(view);
		return view;
	}

	/**
	 * init views
	 */
	private void initView(View parentView) {
		listview = (ListView) parentView.findViewById(R.id.listview);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is bound to an empty list first, so the ListView is valid and shows nothing
		// until the async response arrives.
		list = new ArrayList<RedrecordBean>();
		redrecordAdapter = new RedrecordAdapter(getActivity(), list);
		listview.setAdapter(redrecordAdapter);
		initDate();
		initEvent();
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		try {
			MyMap map = new MyMap();
			// The request body is the JSON form of a fresh MyMap, encoded as UTF-8. getBytes
			// declares UnsupportedEncodingException, which the outer catch handles; in that case
			// no request is sent.
			HttpUtil.post(getActivity(), "http://app.backend.example//user/redrecord", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						Log.i("address", response.toString());
						if (Constant.OK == response.getInt("code")) {
							// The server sends the literal string "false" instead of an array when
							// there are no records. The list shown then stays as it was.
							if (!response.getString("sendinfo").equals("false")) {
								list = JSON.parseArray(response.getString("sendinfo"), RedrecordBean.class);
								// The parse result is checked for null before it is given to the
								// adapter.
								if (list != null) {
									redrecordAdapter.setList(list);
									redrecordAdapter.notifyDataSetChanged();
								}
							}
						}
					} catch (JSONException e) {
						// A missing "code" or "sendinfo" key lands here. It is only logged, and
						// the displayed list is unchanged.
						e.printStackTrace();
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * init event
	 */
	private void initEvent() {

		// list view item click
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
}
