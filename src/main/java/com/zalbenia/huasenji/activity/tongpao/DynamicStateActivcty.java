/*
 * Shows one post's details and lets the user like or unlike it and open its comments. onCreate
 * binds the views, then initData posts the intent's "id" to the server; a reply whose code equals
 * Constant.OK is parsed into dynamicDetailBean and rendered by setData. The name, avatar,
 * description and time come from the launching intent's extras, while comments, tags, counts and
 * like state come from the bean. postZan sends a like or unlike based on isZanGUO and flips that
 * flag only after the server accepts it. Returning from CommentActivity with request code 1
 * reloads everything through initData.
 */
package com.zalbenia.huasenji.activity.tongpao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.DynamicCommentsAdapter;
import com.zalbenia.huasenji.bean.DynamicDetailBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.MyListview;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicStateActivcty extends BaseActivity {

	private ImageView iv_avatar, iv_zan;
	private TextView tv_name,tv_tag1,tv_tag2,tv_tag3,tv_tag4, tv_time, tv_desc, tv_commnet_num, tv_zan_num,comment;
	private MyListview comment_listview;
	private RelativeLayout rl_comment;
	private DynamicCommentsAdapter commentsAdapter;
	private DynamicDetailBean dynamicDetailBean;
	/**
	 * Post id from the "id" extra, 0 when the extra is absent; it is sent in the detail request
	 * and passed on to CommentActivity.
	 */
	private int id;
    /**
     * Set in setData from the bean's like field and toggled by postZan on success; it decides
     * whether the next tap sends 1 or -1.
     */
    private boolean isZanGUO = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dynamic_state);
		// Views are bound first because the network callbacks started in initData and the
		// listeners added in initEvent write into them.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		comment =(TextView)findViewById(R.id.tv_dynamic_comment);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		comment_listview = (MyListview) findViewById(R.id.comment_listview);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		iv_zan = (ImageView) findViewById(R.id.iv_zan);
		tv_commnet_num = (TextView) findViewById(R.id.tv_commnet_num);
		tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
		tv_tag1=(TextView)findViewById(R.id.tv_tag1);
		tv_tag2=(TextView)findViewById(R.id.tv_tag2);
		tv_tag3=(TextView)findViewById(R.id.tv_tag3);
		tv_tag4=(TextView)findViewById(R.id.tv_tag4);
	}

	private void initData() {
		id = getIntent().getIntExtra("id", 0);
		MyMap map = new MyMap();
		map.put("id", id);
		Log.d("json", JSON.toJSONString(map));
		try {
			// The shared dialog is shown before the post, and both callbacks dismiss it so it
			// cannot stay on screen.
			dialog.show();
			HttpUtil.post(context, "http://api.example/show/getoneshow", new ByteArrayEntity(
					JSON.toJSONString(map).getBytes("UTF-8")),
					new JsonHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						dialog.dismiss();
						try {
							// A missing or non-numeric code makes getInt throw JSONException,
							// which is caught below after the dialog is already gone.
							if (response.getInt("code")==Constant.OK) {
								// A null parse result skips setData, so the views keep their
								// previous content.
								dynamicDetailBean =JSON.parseObject(response.getString("data"), DynamicDetailBean.class);
								if (dynamicDetailBean!=null) {
								 setData();
								 Log.v("oneshow", dynamicDetailBean.toString()+"++"+getIntent().getIntExtra("id", 0));
								}
							}else {
								ToastUtil.showToast(response.getString("errmsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Error e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// On failure only the dialog is dismissed; on a first load dynamicDetailBean
					// stays null, which makes postZan return early.
					dialog.dismiss();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void setData() {
		// These header fields are read from the intent, not from the response, so they show
		// whatever the caller passed.
		ImageLoader.getInstance()
				.displayImage(getIntent().getStringExtra("avatar"), iv_avatar);
		tv_name.setText(getIntent().getStringExtra("name"));
		tv_desc.setText(getIntent().getStringExtra("desc"));
		tv_time.setText(getIntent().getStringExtra("time"));
		// The comment adapter is rebuilt from the whole bean on each load, but only when comment
		// content exists.
		if (dynamicDetailBean.getCContent()!=null) {
			commentsAdapter = new DynamicCommentsAdapter(context, dynamicDetailBean);
			comment_listview.setAdapter(commentsAdapter);
		}
		// Tags arrive as one string joined by "_", and the first four pieces fill tag1 to tag4
		// while unused views are hidden; "a_b_c" shows tags 1 to 3 and hides tag4, and six pieces
		// show only the first four.
		String biaoqian=dynamicDetailBean.getBiaoqian();
		if (biaoqian!=null) {
			String[] split = biaoqian.split("_");
			if (split.length==1) {
				tv_tag2.setVisibility(View.GONE);
				tv_tag4.setVisibility(View.GONE);
				tv_tag3.setVisibility(View.GONE);
				tv_tag1.setVisibility(View.VISIBLE);
				tv_tag1.setText(split[0]);
			}else if (split.length==2) {
				tv_tag3.setVisibility(View.GONE);
				tv_tag4.setVisibility(View.GONE);
				tv_tag1.setVisibility(View.VISIBLE);
				tv_tag2.setVisibility(View.VISIBLE);
				tv_tag2.setText(split[1]);
				tv_tag1.setText(split[0]);
			}else if (split.length==3) {
				tv_tag4.setVisibility(View.GONE);
				tv_tag1.setVisibility(View.VISIBLE);
				tv_tag2.setVisibility(View.VISIBLE);
				tv_tag3.setVisibility(View.VISIBLE);
				tv_tag1.setText(split[0]);
				tv_tag2.setText(split[1]);
				tv_tag3.setText(split[2]);
			}else if (split.length>3) {
				tv_tag1.setVisibility(View.VISIBLE);
				tv_tag2.setVisibility(View.VISIBLE);
				tv_tag3.setVisibility(View.VISIBLE);
				tv_tag4.setVisibility(View.VISIBLE);
				tv_tag1.setText(split[0]);
				tv_tag2.setText(split[1]);
				tv_tag3.setText(split[2]);
				tv_tag4.setText(split[3]);
			}else {
				tv_tag2.setVisibility(View.GONE);
				tv_tag4.setVisibility(View.GONE);
				tv_tag3.setVisibility(View.GONE);
				tv_tag1.setVisibility(View.GONE);
			}
		}
		tv_zan_num.setText("赞 "+dynamicDetailBean.getLikecount()+"");
		tv_commnet_num.setText("评论 "+dynamicDetailBean.getConum()+"");
		// Only the exact string "1" counts as liked, so null or any other value shows the unliked
		// image.
		isZanGUO="1".equals(dynamicDetailBean.getLike());
		if (isZanGUO) {
			iv_zan.setImageResource(R.mipmap.zan);
		}else {
			iv_zan.setImageResource(R.mipmap.dai_zan);
		}
	}

	private void initEvent() {
		rl_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Request code 1 matches the check in onActivityResult, and the bean travels as
				// JSON under the key "commets".
				startActivityForResult(new Intent(getBaseContext(),
						CommentActivity.class)
						.putExtra("id", id)
						.putExtra("commets",
								JSON.toJSONString(dynamicDetailBean)), 1);
			}
		});
		iv_zan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postZan();
			}
		});
	}

	private void postZan() {
		// details not loaded yet (or loading failed)
		if (dynamicDetailBean == null) {
			return;
		}
		MyMap map = new MyMap();
		map.put("show_id", dynamicDetailBean.getId());
		// Sends the opposite of the current state: when isZanGUO is true the type is -1, otherwise
		// 1.
		map.put("type", isZanGUO ? -1 : 1);
		dialog.show();
		try {
			HttpUtil.post(context,"http://api.example/show/gettype",new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						dialog.dismiss();
						if (response.getInt("code")==Constant.OK) {
							// The toast and image are chosen from the state before the toggle, and
							// a failed or rejected request leaves both flag and image unchanged.
							if (isZanGUO) {
								ToastUtil.showToast("取消点赞");
								iv_zan.setImageResource(R.mipmap.dai_zan);
							}else {
								ToastUtil.showToast("成功点赞");
								iv_zan.setImageResource(R.mipmap.zan);
							}
							isZanGUO=isZanGUO ? false : true;
						}else{
							ToastUtil.showToast(response.getString("errmsg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					dialog.dismiss();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 1 triggers a full reload, whatever resultCode and data hold.
		if (requestCode == 1) {
			initData();
		}
	}
}
