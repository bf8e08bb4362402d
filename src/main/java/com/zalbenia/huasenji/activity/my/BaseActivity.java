/*
 * Base activity for these screens. Its onCreate sets the shared context and LoadingDialog, so
 * subclasses must call super.onCreate before using either. It provides navigation to the main,
 * login and product screens, and WeChat friend and Moments sharing through ShareSDK from a "more"
 * popup. It also loads the gua list from assets, and opens a header popup on a downward swipe that
 * its touch fields track. onResume refreshes Constant.Uid from preferences, and onResume and
 * onPause report to MobclickAgent.
 */
package com.zalbenia.huasenji.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.activity.LoginActivity;
import com.zalbenia.huasenji.activity.main.MainActivity;
import com.zalbenia.huasenji.activity.product.ProductDetailActivity;
import com.zalbenia.huasenji.bean.GuaxiangBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.zalbenia.huasenji.view.LoadingDialog;
import com.zalbenia.huasenji.view.MorePopWindow;
import com.zalbenia.huasenji.view.NinePatchPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共类Activity 为了抽离出显示的dialog 更新
 */
public class BaseActivity extends Activity {

	/**
	 * Set to this activity in onCreate, so it is null before super.onCreate runs.
	 */
	public Context context;
	private NinePatchPopWindow pop;
	/**
	 * Touch state for the header swipe. beginY is recorded on press and moveY is computed on
	 * release.
	 */
	private float beginY, endY, moveY;
	public LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dialog = new LoadingDialog(context);
	}

	public void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
		// activities above it are removed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public String getUID() {
		// Returns "" when no uid is stored.
		return PreferenceUtils.getPrefString(context, "uid", "");
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void onClickBack(View view) {
		finish();
	}

	public void onClickMore(View view) {
        // The popup receives the tapped view along with the context. Share types other than the
        // two handled below are ignored.
        MorePopWindow morePop = new MorePopWindow(context, view);
		morePop.setCallBack(new MorePopWindow.ShareCallBack() {
			@Override
			public void shareTo(int type) {
				// 4387: 微信好友, 4388: 微信朋友圈
				switch (type) {
				case 4387:
					shareWechat();
					break;
				case 4388:
					shareWechatMoments();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Clears the stored uid and session and then all preferences. It opens the login screen with
	 * NEW_TASK|CLEAR_TASK, so the whole existing task is dropped, and finishes this activity.
	 */
	public void errorToLogion() {
		PreferenceUtils.setPrefString(context, "uid", "");
		PreferenceUtils.setPrefString(context, "session", "");
		PreferenceUtils.clear(context);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	// 微信分享
	private void shareWechat() {
		// Shares a web page with a fixed title, text, link and Constant.Logo as the image. The
		// Moments variant below differs only in platform.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setText("花笙记");
		sp.setTitle("花笙记");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl("http://wd.appdemo.example/retail");
		sp.setImageUrl(Constant.Logo);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.share(sp);
	}

	// 微信空间分享
	private void shareWechatMoments() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setText("花笙记");
		sp.setTitle("花笙记");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl("http://wd.appdemo.example/retail");
		sp.setImageUrl(Constant.Logo);
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		wechat.share(sp);
	}

	public int getScreenwidth() {
		// Display width in pixels.
		return this.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 
	 * @return 从 assets 读取的六十四卦列表
	 */
	public List<GuaxiangBean> jsonResult() {
		// Joins the lines of the assets file without separators, which JSON parsing tolerates. Any
		// read or parse failure falls through to a new empty list.
		List<GuaxiangBean> list;
		try {
			InputStream is = getAssets().open("gua_64.json");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
			}
			list = JSON.parseArray(sb.toString(), GuaxiangBean.class);
			is.close();
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		list = new ArrayList<GuaxiangBean>();
		return list;
	}

	// 实现头部往下滑。出现弹窗
	public void showNinePop(RelativeLayout rl_header) {
		// Clears leftover values from an earlier gesture before installing the listener.
		beginY = 0;
		endY = 0;
		moveY = 0;
		rl_header.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					beginY = event.getY();
					Log.v("begin", beginY + "");
					break;
				case MotionEvent.ACTION_UP:
					Log.v("end", event.getY() + "");
					// Screen y grows downward, so a positive moveY is a downward drag. For
					// example, a press at 10 and a release at 40 gives 30, which exceeds 25 and
					// opens the popup. A tap with no movement gives 0.
					moveY = event.getY() - beginY;
					beginY = 0;
					if (moveY > 25) {
						showPop(rl_header);
					}
					Log.v("move", moveY + "==");
					break;
				default:
					break;
				}
				// Returning true consumes ACTION_DOWN, which is what lets this listener receive
				// the matching ACTION_UP.
				return true;
			}
		});
	}

	private void showPop(RelativeLayout rl_header) {
		// The first swipe only constructs the popup, with no show() call here. Later swipes reuse
		// the same instance through show().
		if (null == pop) {
			pop = new NinePatchPopWindow(context, rl_header);
			pop.setGrayCallBack(new NinePatchPopWindow.ShowGrayCallBack() {
				@Override
				public void showGrayBg() {
				}
			});
		} else {
			pop.show();
		}
	}

	private void showLoding() {
		dialog.show();
	}

	private void dismiss() {
		dialog.dismiss();
	}

	// 跳转产品页面
	public void goToProductDetail(String pid) {
		// Passes the product id as the "pid" extra.
		startActivity(new Intent(context, ProductDetailActivity.class)
				.putExtra("pid", pid));
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the uid on every resume, so the static Constant.Uid follows logins and logouts
		// made on other screens.
		Constant.Uid = getUID();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume, so each visible period of the activity is reported.
		MobclickAgent.onPause(this);
	}

}
