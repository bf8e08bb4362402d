/*
 * Shows a personal profile page with a header and four tabs: attention, like, published and fans.
 * initData fetches one PersonalCenterBean. setData then fills the header and sets the attention
 * list as the first tab's content. Each tab click swaps between the ListView, used by three tabs,
 * and the GridView, used only by the published tab. The click recolours the tab labels through
 * flushStatus and builds a new adapter from the cached bean. That bean stays null until a
 * successful response arrives, and every tab handler checks for it.
 */
package com.zalbenia.huasenji.activity.tongpao.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.tongpao.AttentionAdapter;
import com.zalbenia.huasenji.adapter.tongpao.FansAdapter;
import com.zalbenia.huasenji.adapter.tongpao.PublishAdapter;
import com.zalbenia.huasenji.adapter.tongpao.ZanAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.PersonalCenterBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment {

	private TextView massage_tv_like;
	private TextView massage_tv_zan;
	private TextView massage_tv_publish;
	private TextView massage_tv_fans;
	private ListView listView;
	private GridView gridview;
	/**
	 * Set only when the profile request succeeds with code Constant.OK. It is read by setData and
	 * by every tab click.
	 */
	private PersonalCenterBean personalCenterBean;
	private ImageView person_iv_icon;
	private TextView tv_hsj_id;
	private TextView tv_hsj_brithday;
	private TextView tv_hsj_xingzuo;
	private TextView tv_hsj_age;
	private TextView tv_hsj_name;

	protected View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_personal,
				null);
		person_iv_icon = (ImageView) view.findViewById(R.id.person_iv_icon);
		tv_hsj_id = (TextView) view.findViewById(R.id.tv_hsj_id);
		tv_hsj_brithday = (TextView) view.findViewById(R.id.tv_hsj_brithday);
		tv_hsj_xingzuo = (TextView) view.findViewById(R.id.tv_hsj_xingzuo);
		tv_hsj_age = (TextView) view.findViewById(R.id.tv_hsj_age);
		tv_hsj_name = (TextView) view.findViewById(R.id.tv_hsj_name);

		massage_tv_like = (TextView) view.findViewById(R.id.massage_tv_like);
		massage_tv_zan = (TextView) view.findViewById(R.id.massage_tv_zan);
		massage_tv_publish = (TextView) view
				.findViewById(R.id.massage_tv_publish);
		massage_tv_fans = (TextView) view.findViewById(R.id.massage_tv_fans);

		listView = (ListView) view.findViewById(R.id.listView);
		gridview = (GridView) view.findViewById(R.id.gridview);
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}

    @Override
    protected void initEvent() {
		// The initial state (list shown, like tab highlighted) matches the attention adapter that
		// setData installs after loading.
		listView.setVisibility(View.VISIBLE);
		gridview.setVisibility(View.GONE);
		flushStatus(massage_tv_like);
		massage_tv_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
				flushStatus(massage_tv_like);
				// Until the profile has loaded, or when the sub-list is null, the previous adapter
				// stays in place, so the list can still show another tab's rows.
				if (personalCenterBean != null && personalCenterBean.getAttention() != null) {
					listView.setAdapter(new AttentionAdapter(getActivity(),
							personalCenterBean.getAttention()));
				}
			}
		});

		massage_tv_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
				flushStatus(massage_tv_zan);
				if (personalCenterBean != null && personalCenterBean.getLike() != null) {
					listView.setAdapter(new ZanAdapter(getActivity(),
							personalCenterBean.getLike()));
				}
			}
		});

		massage_tv_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Published items are the only tab shown in the grid, so the list is hidden here
				// and shown again by the other three tabs.
				listView.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
				flushStatus(massage_tv_publish);
				if (personalCenterBean != null && personalCenterBean.getPublished() != null) {
					gridview.setAdapter(new PublishAdapter(getActivity(),
							personalCenterBean.getPublished()));
				}
			}
		});

		massage_tv_fans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
				flushStatus(massage_tv_fans);
				if (personalCenterBean != null && personalCenterBean.getFans() != null) {
					listView.setAdapter(new FansAdapter(getActivity(),
							personalCenterBean.getFans()));
				}
			}
		});
    }

    @Override
    protected void initData() {
		getData();
    }

	private void getData() {
		try {
			// The dialog is shown before the post and dismissed in onSuccess and in both onFailure
			// overloads. The body is a freshly constructed MyMap serialized to UTF-8 JSON.
			dialog.show();
			HttpUtil.post(getActivity(), "http://api.example/show/personalcenter", new ByteArrayEntity(
					JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					try {
						// Here the code is read as an int and compared to Constant.OK. The contact
						// list compares it as the string "1".
						if (response.getInt("code") == Constant.OK) {
							// The field is assigned before setData is called, because setData
							// reads it rather than taking a parameter.
							personalCenterBean = JSON.parseObject(response.getString("data"), PersonalCenterBean.class);
							setData();
						} else {
							ToastUtil.showToast(response.getString("errmsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					dialog.dismiss();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					dialog.dismiss();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

    private void setData() {
		// A null attention list leaves the ListView without an adapter until a tab is clicked.
		if (personalCenterBean.getAttention() != null) {
			listView.setAdapter(new AttentionAdapter(getActivity(),
					personalCenterBean.getAttention()));
		}
		ImageLoader.getInstance().displayImage(
				personalCenterBean.getUserinfo().getWhead(), person_iv_icon);
		tv_hsj_id.setText("花笙号     "
				+ personalCenterBean.getUserinfo().getHsjid());

		// The emptiness check keeps a missing birthday from appearing as the text "null". For
		// example, a null birthday shows just "阴历生日：".
		tv_hsj_brithday.setText("阴历生日："
				+ (TextUtils
						.isEmpty(personalCenterBean.getUserinfo().getBirthday()) ? ""
						: personalCenterBean.getUserinfo().getBirthday()));
		tv_hsj_name.setText(personalCenterBean.getUserinfo().getNickname());
		// Age and constellation are set only when the birthday is non-empty and parses as
		// yyyy-MM-dd, for example "1990-05-01". Otherwise both labels keep their layout text, and
		// a ParseException is only printed.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			if (!TextUtils
					.isEmpty(personalCenterBean.getUserinfo().getBirthday())) {
				date = dateFormat.parse(personalCenterBean.getUserinfo()
						.getBirthday());

				tv_hsj_age.setText("年龄：    "
						+ CommonUtil.getAge(date) + "");
				// The constellation text comes straight from getBstars and is not derived from the
				// parsed date, although it is still set only inside the birthday branch.
				tv_hsj_xingzuo.setText("星座：    "
						+ personalCenterBean.getUserinfo().getBstars() + "");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * All four labels are reset to the default colour first and the chosen one is coloured
	 * afterwards. Since tv is always one of the four, reversing the order would wipe out the
	 * highlight.
	 */
	private void flushStatus(TextView tv) {
		massage_tv_like
				.setTextColor(getResources().getColor(R.color.dafault_select_color));
		massage_tv_zan
				.setTextColor(getResources().getColor(R.color.dafault_select_color));
		massage_tv_publish
				.setTextColor(getResources().getColor(R.color.dafault_select_color));
		massage_tv_fans
				.setTextColor(getResources().getColor(R.color.dafault_select_color));

		tv.setTextColor(getResources().getColor(R.color.txt));
	}
}
