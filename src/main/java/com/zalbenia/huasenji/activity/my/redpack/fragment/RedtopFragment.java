/*
 * Shows two ranking lists, each filled by its own backend post. onActivityCreated binds each
 * ListView to an adapter over an empty list, then initDate sends both requests back to back
 * without waiting. The responses can arrive in either order, and each handler touches only its own
 * list and adapter. Both handlers read the array from the "list" string inside the "redtoplist"
 * object and replace the adapter's contents.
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
import com.zalbenia.huasenji.adapter.redpack.RedtopAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.redpack.RedtopBean;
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
 * 红包排行榜
 */
public class RedtopFragment extends Fragment {

	// adapter
	private RedtopAdapter redtopAdapterOne, redtopAdapterTwo;
	// datas
	private List<RedtopBean> listone, listtwo;

	// views
	private ListView listviewone, listviewtwo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_redtop, container, false);
		initView(view);
		return view;
	}

	/**
	 * init views
	 */
	private void initView(View parentView) {
		listviewone = (ListView) parentView.findViewById(R.id.listviewone);
		listviewtwo = (ListView) parentView.findViewById(R.id.listviewtwo);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listone = new ArrayList<RedtopBean>();
		listtwo = new ArrayList<RedtopBean>();
		// Both adapters are built the same way, over empty lists, so the lists render blank until
		// their responses arrive.
		redtopAdapterOne = new RedtopAdapter(getActivity(), listone, true);
		redtopAdapterTwo = new RedtopAdapter(getActivity(), listtwo, true);
		listviewone.setAdapter(redtopAdapterOne);
		listviewtwo.setAdapter(redtopAdapterTwo);
		initDate();
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		try {
			MyMap map = new MyMap();
			// First request: on OK it fills listone and the first adapter.
			HttpUtil.post(getActivity(), "http://app.backend.example//user/redtoplist", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						Log.i("redtoplist", response.toString());
						if (Constant.OK == response.getInt("code")) {
							// The array is read as a string from the nested object
							// "redtoplist"."list". A missing key throws JSONException, which is
							// only logged.
							listone = JSON.parseArray(response.getJSONObject("redtoplist").getString("list"), RedtopBean.class);
							redtopAdapterOne.setList(listone);
							redtopAdapterOne.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			// Second request, sent right after the first with its own fresh MyMap body. Its
			// response is also read from the "redtoplist" key.
			HttpUtil.post(getActivity(), "http://app.backend.example//user/incometoplist", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						Log.i("incometoplist", response.toString());
						if (Constant.OK == response.getInt("code")) {
							listtwo = JSON.parseArray(response.getJSONObject("redtoplist").getString("list"), RedtopBean.class);
							// The second adapter is updated only when the parse result is
							// non-null.
							if (listtwo != null) {
								redtopAdapterTwo.setList(listtwo);
								redtopAdapterTwo.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			// Both bodies are built inside one try, so an encoding failure on the first body also
			// skips the second post.
			e.printStackTrace();
		}
	}

}
