/*
 * Hosts three red packet fragments that are declared in the layout, and shows one of them at a
 * time when one of three header image buttons is tapped. initView finds the buttons and fragments,
 * then shows the received-packet fragment first. Each click does three things in order: it stores
 * a type code in currentType, calls flushTopView to set the header images, and calls
 * switchFragment. switchFragment hides all three fragments and shows the chosen one in a single
 * transaction. All three fragment fields must be set before switchFragment runs.
 */
package com.zalbenia.huasenji.activity.my.redpack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.redpack.fragment.GetredpackageFragment;
import com.zalbenia.huasenji.activity.my.redpack.fragment.RedrecordFragment;
import com.zalbenia.huasenji.activity.my.redpack.fragment.RedtopFragment;

/**
 * 红包
 */
public class RedPackActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Type codes stored in currentType. Only flushTopView reads them, to pick which header image
	 * is highlighted.
	 */
	private final int SEND = 0;
	private final int GET = 1;
	private final int ORDERBY = 2;

	/**
	 * Holds 0 (SEND) until the first click. The first screen's header images come from the layout,
	 * because flushTopView is not called during setup.
	 */
	private int currentType;

	// tool
	private FragmentManager mfragmentManager;
	/**
	 * A new transaction is begun on every switch, because a FragmentTransaction can be committed
	 * only once.
	 */
	private FragmentTransaction mfragmentTransaction;

	// views
	private ImageView iv_send, iv_get, iv_orderby;
	private RedtopFragment redtopFragment;
	private RedrecordFragment redrecordFragment;
	private GetredpackageFragment getredpackageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_redpack);
		initView();
	}

	/**
	 * init views
	 */
	private void initView() {
		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_get = (ImageView) findViewById(R.id.iv_get);
		iv_orderby = (ImageView) findViewById(R.id.iv_orderby);
		iv_send.setOnClickListener(this);
		iv_get.setOnClickListener(this);
		iv_orderby.setOnClickListener(this);

		mfragmentManager = this.getSupportFragmentManager();
		// The fragments are found by id in the support manager, so they are created by the layout
		// rather than here.
		redtopFragment = (RedtopFragment) mfragmentManager.findFragmentById(R.id.redtop_fragment);
		redrecordFragment = (RedrecordFragment) mfragmentManager.findFragmentById(R.id.redrecord_fragment);
		getredpackageFragment = (GetredpackageFragment) mfragmentManager.findFragmentById(R.id.getredpack_fragment);
		// Start on the received-packet list with the other two hidden.
		switchFragment(getredpackageFragment);
	}

	public void onClickBack(View view) {
		finish();
	}

	public void onClickMore(View view) {

	}

	/**
	 * 切换页面
	 */
	public void switchFragment(Fragment mfragment) {
		// All three are hidden and then the target is shown in one commit, so only the passed
		// fragment stays visible, whatever was shown before.
		mfragmentTransaction = mfragmentManager.beginTransaction();
		mfragmentTransaction.hide(redtopFragment);
		mfragmentTransaction.hide(redrecordFragment);
		mfragmentTransaction.hide(getredpackageFragment);
		mfragmentTransaction.show(mfragment);
		mfragmentTransaction.commit();
	}

	/**
	 * switch fragment
	 */
	@Override
	public void onClick(View v) {
		// Button to fragment mapping: send shows the record list, get shows the received list,
		// orderby shows the ranking.
		switch (v.getId()) {
		case R.id.iv_send:
			currentType = SEND;
			flushTopView();
			switchFragment(redrecordFragment);
			break;
		case R.id.iv_get:
			currentType = GET;
			flushTopView();
			switchFragment(getredpackageFragment);
			break;
		case R.id.iv_orderby:
			currentType = ORDERBY;
			flushTopView();
			switchFragment(redtopFragment);
			break;
		}
	}

	/**
	 * appoint type to flush top view
	 */
	private void flushTopView() {
		// Each case sets the tapped button's image to its _1 resource and the other two to _0. For
		// example, GET gives send_0, get_1, orderby_0.
		switch (currentType) {
		case SEND:
			iv_send.setImageResource(R.mipmap.redpack_send_1);
			iv_get.setImageResource(R.mipmap.redpack_get_0);
			iv_orderby.setImageResource(R.mipmap.redpack_orderby_0);
			break;
		case GET:
			iv_send.setImageResource(R.mipmap.redpack_send_0);
			iv_get.setImageResource(R.mipmap.redpack_get_1);
			iv_orderby.setImageResource(R.mipmap.redpack_orderby_0);
			break;
		case ORDERBY:
			iv_send.setImageResource(R.mipmap.redpack_send_0);
			iv_get.setImageResource(R.mipmap.redpack_get_0);
			iv_orderby.setImageResource(R.mipmap.redpack_orderby_1);
			break;
		}
	}
}
