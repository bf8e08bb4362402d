/*
 * Shows a crowdfunding friend list in a MyListView. onCreate fills it with seven default
 * FriendUserBean entries. initData and initEvent are empty, so nothing later changes the list or
 * reacts to taps.
 */
package com.zalbenia.huasenji.activity.my.zhongchou;

import android.os.Bundle;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.ZhongChouFriendAdapter;
import com.zalbenia.huasenji.bean.FriendUserBean;
import com.zalbenia.huasenji.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CrowdFundingFriendActivity extends BaseActivity {
	
	private MyListView listview;
	private List<FriendUserBean> list;
	private ZhongChouFriendAdapter zhongChouFriendAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowd_friend);
		// Must run before setAdapter, because listview stays unset until initView looks it up.
		initView();
		
		// Seven blank beans give seven placeholder rows. Changing the count changes the number of
		// rows shown.
		list = new ArrayList<FriendUserBean>();
		list.add(new FriendUserBean());
		list.add(new FriendUserBean());
		list.add(new FriendUserBean());
		list.add(new FriendUserBean());
		list.add(new FriendUserBean());
		list.add(new FriendUserBean());
		list.add(new FriendUserBean());
		
		zhongChouFriendAdapter = new ZhongChouFriendAdapter(CrowdFundingFriendActivity.this, list);
		listview.setAdapter(zhongChouFriendAdapter);
		
		initData();
		initEvent();
	}

	private void initData() {
		
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		listview = (MyListView) findViewById(R.id.listview);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(){
		
	}
}
