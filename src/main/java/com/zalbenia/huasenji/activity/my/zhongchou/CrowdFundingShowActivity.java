/*
 * Lists the crowdfundings the user started or supports, in one ListView whose adapter is switched
 * between two lists. initData binds the adapter to an empty myList and posts a request. On an OK
 * response, "myzhongchou" and "supportzhongchou" are each parsed unless they are the literal
 * "false", and the adapter is pointed at myList. onClickMy and onClickSupport swap the tab text
 * colors and the adapter's list. The rule icon opens the agreement screen.
 */
package com.zalbenia.huasenji.activity.my.zhongchou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.ZhongChouAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.ZhongChouBean;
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

public class CrowdFundingShowActivity extends BaseActivity {

	private ListView lv_zhongchou;
	private TextView tv_my, tv_support;
	/**
	 * Both fields are replaced wholesale when the response arrives. The tab handlers read
	 * whichever list is current when tapped, which is the empty starting list if no response has
	 * come yet.
	 */
	private List<ZhongChouBean> myList, supportList;
	private ZhongChouAdapter adapter;
	private RelativeLayout rl_header;
	private ImageView zc_iv_active_rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crowd_show);
		// Order matters: initView sets the views that initData, initEvent and showNinePop use.
		initView();
		initData();
		initEvent();
		showNinePop(rl_header);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		lv_zhongchou = (ListView) findViewById(R.id.lv_zhongchou);
		tv_my = (TextView) findViewById(R.id.tv_my);
		tv_support = (TextView) findViewById(R.id.tv_support);
		rl_header = (RelativeLayout) findViewById(R.id.rl_header);
		zc_iv_active_rule = (ImageView) findViewById(R.id.zc_iv_active_rule);
		// The starting state highlights the "my" tab (txt color) and greys the support tab,
		// matching the adapter starting on myList.
		tv_my.setTextColor(getResources().getColor(R.color.txt));
		tv_support.setTextColor(getResources().getColor(R.color.txt_gray_yellow));
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		myList = new ArrayList<ZhongChouBean>();
		supportList = new ArrayList<ZhongChouBean>();
		adapter = new ZhongChouAdapter(context, myList);
		lv_zhongchou.setAdapter(adapter);
		getZhongchouData();
	}

	/**
	 * 初始化众筹
	 */
	private void getZhongchouData() {
		try {
			MyMap map = new MyMap();
			HttpUtil.post(context, "http://app.backend.example/user/zhongchou", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.v("v", "zhongchou" + response.toString());
					try {
						if (response.getInt("code") == Constant.OK) {
							// The literal "false" means none. The field then keeps its previous
							// list.
							if (!"false".equals(response.getString("myzhongchou"))) {
								myList = JSON.parseArray(response.getString("myzhongchou"), ZhongChouBean.class);
							}
							if (!"false".equals(response.getString("supportzhongchou"))) {
								supportList = JSON.parseArray(response.getString("supportzhongchou"), ZhongChouBean.class);
							}
							// The adapter is pointed at myList here, whichever tab is highlighted
							// when the response arrives.
							adapter.setList(myList);
							adapter.notifyDataSetChanged();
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

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		zc_iv_active_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, CrowdFundingAgreementActivity.class));
			}
		});
	}

	/**
	 * 我发起的众筹
	 */
	public void onClickMy(View view) {
		tv_my.setTextColor(getResources().getColor(R.color.txt));
		tv_support.setTextColor(getResources().getColor(R.color.txt_gray_yellow));
		// Reads the field at tap time, so after a successful response it shows the parsed list
		// rather than the initial empty one.
		adapter.setList(myList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 我支持的众筹
	 */
	public void onClickSupport(View view) {
		tv_support.setTextColor(getResources().getColor(R.color.txt));
		tv_my.setTextColor(getResources().getColor(R.color.txt_gray_yellow));
		adapter.setList(supportList);
		adapter.notifyDataSetChanged();
	}

}
