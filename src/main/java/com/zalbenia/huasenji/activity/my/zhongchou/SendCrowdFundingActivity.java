/*
 * Shows the activity_send_crowd layout on top of BaseActivity and adds no behavior of its own.
 */
package com.zalbenia.huasenji.activity.my.zhongchou;

import android.os.Bundle;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;

public class SendCrowdFundingActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_crowd);
	}
}
