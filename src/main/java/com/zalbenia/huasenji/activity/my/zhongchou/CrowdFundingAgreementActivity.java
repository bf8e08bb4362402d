/*
 * Shows the crowdfunding agreement layout. onClickGo opens CrowdFundingActivity.
 */
package com.zalbenia.huasenji.activity.my.zhongchou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;

public class CrowdFundingAgreementActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowd_funding_agreement);
		
	}
	
	/**
	 * This screen is not finished here, so going back from CrowdFundingActivity returns to it.
	 */
	public void onClickGo(View view){
		startActivity(new Intent(CrowdFundingAgreementActivity.this,CrowdFundingActivity.class));
	}
	
}
