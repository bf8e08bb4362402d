/*
 * Renders a feed of posts from a list of DynamicBean. getView inflates dynamic_adapter for new
 * rows and caches the child views in a ViewHolder kept as the row's tag. Each bind fills in the
 * author, time, description, like and comment counts, an optional video preview, an image grid and
 * up to three tags. Tapping the like icon runs postZan, which sends that post's id to the server
 * through HttpUtil and reports the result in a toast, and tapping the play icon starts
 * VideoPlayActivity with the video URL. The context is used to start activities and must be an
 * Activity, because getScreenWidth casts it.
 */
package com.zalbenia.huasenji.adapter.tongpao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.product.VideoPlayActivity;
import com.zalbenia.huasenji.bean.DynamicBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.MyGridView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAdapter extends BaseAdapter {

	private List<DynamicBean> list = null;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Shared field that each getView call overwrites, so it only ever points at the holder of the
	 * row being bound right now.
	 */
	private ViewHolder holder;

	public DynamicAdapter(Context context, List<DynamicBean> list) {

		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int index) {

		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dynamic_adapter, viewGroup,
					false);
			holder.dynamic_icon = (ImageView) convertView
					.findViewById(R.id.dongtai_pic);
			holder.dynamic_person = (TextView) convertView
					.findViewById(R.id.dongtai_person);
			holder.dynamic_time = (TextView) convertView
					.findViewById(R.id.dongtai_time);
			holder.dynamic_title = (TextView) convertView
					.findViewById(R.id.dongtai_introduce);
			holder.dynamic_zan = (ImageView) convertView
					.findViewById(R.id.zan_pic);
			holder.iv_video_bg = (ImageView) convertView.findViewById(R.id.iv_video_bg);
			holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			holder.dynamic_zan_cn = (TextView) convertView
					.findViewById(R.id.zan_cn);
			holder.dynamic_comment = (ImageView) convertView
					.findViewById(R.id.comments_pic);
			holder.dynamic_conmment_cn = (TextView) convertView
					.findViewById(R.id.comments_cn);
			holder.dynamic_more = (ImageView) convertView
					.findViewById(R.id.dongtai_more);
			holder.gridview = (MyGridView) convertView
					.findViewById(com.zalbenia.huasenji.R.id.gridview);
			holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
			holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
			holder.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
			holder.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Avatar and name are bound only when userinfo is present; a post without it shows none
		// rather than the recycled row's.
		if (list.get(i).getUserinfo()!=null) {
			ImageLoader.getInstance().displayImage(list.get(i).getUserinfo().getHead(),
					holder.dynamic_icon);
			holder.dynamic_person.setText(list.get(i).getUserinfo().getNickname());
		} else {
			ImageLoader.getInstance().displayImage(null, holder.dynamic_icon);
			holder.dynamic_person.setText("");
		}
		String strDate = list.get(i).getDays();
		 // getDays is parsed with the "yyyy-MM-dd HH:mm:ss" pattern; a string that does not match
		 // throws ParseException, which is caught and printed.
		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 
		 try {
		 holder.dynamic_time.setText(CommonUtil.formatTime(format.parse(strDate).getTime()));   
		 holder.dynamic_time.setText(strDate);
		 } catch (ParseException e) {
		 e.printStackTrace();
		 }
		// TextUtils.isEmpty is true for both a null and a zero-length URL, so either case hides
		// the video block instead of leaving a recycled preview visible.
		if(!TextUtils.isEmpty(list.get(i).getVideourl())){
			holder.rl_video.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(list.get(i).getVideoimg(), holder.iv_video_bg);
			// The listener captures the final position i and reads the list only when tapped, so
			// it opens the URL stored at that index at click time.
			holder.iv_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("url",list.get(i).getVideourl()));
					Log.d("url", list.get(i).getVideourl());
				}
			});
		}else {
			holder.rl_video.setVisibility(View.GONE);
		}
		holder.dynamic_title.setText(list.get(i).getDes());
		holder.dynamic_zan_cn.setText("赞"+list.get(i).getLikecount());
		holder.dynamic_conmment_cn.setText("评论"+list.get(i).getConum());
		
		// A new listener is attached on every bind, so a recycled like icon posts for the row now
		// at position i rather than the one it was built for.
		holder.dynamic_zan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				postZan(i);
			}
		});
		if (list.get(i).getImg() != null) {

			// A fresh SuixinItemAdapter is created on each bind with the post's images and the
			// screen width in pixels; a null image list hides the grid instead.
			holder.gridview.setAdapter(new SuixinItemAdapter(context, list.get(i).getImg(), getScreenWidth()));
			holder.gridview.setVisibility(View.VISIBLE);
		} else {
			holder.gridview.setVisibility(View.GONE);
		}
		String biaoqian = list.get(i).getBiaoqian();
		if (biaoqian != null) {
			// Tags arrive joined by underscores and are spread over tv_tag1 to tv_tag3. For
			// example, "a_b" puts "a" in tag1 and "b" in tag2 and hides tag3, while four or more
			// parts show only the first three.
			String[] split = biaoqian.split("_");
			if (split.length == 1) {
				holder.tv_tag3.setVisibility(View.GONE);
				holder.tv_tag2.setVisibility(View.GONE);
				holder.tv_tag1.setVisibility(View.VISIBLE);
				holder.tv_tag1.setText(split[0]);
			} else if (split.length == 2) {
				holder.tv_tag3.setVisibility(View.GONE);
				holder.tv_tag1.setVisibility(View.VISIBLE);
				holder.tv_tag2.setVisibility(View.VISIBLE);
				holder.tv_tag2.setText(split[1]);
				holder.tv_tag1.setText(split[0]);
			} else {
				holder.tv_tag1.setVisibility(View.VISIBLE);
				holder.tv_tag2.setVisibility(View.VISIBLE);
				holder.tv_tag3.setVisibility(View.VISIBLE);
				holder.tv_tag1.setText(split[0]);
				holder.tv_tag2.setText(split[1]);
				holder.tv_tag3.setText(split[2]);
			}
		}
		return convertView;
	}

	/**
	 * Posts a JSON body holding show_id (the post's id) and type 2, encoded as UTF-8 bytes. When
	 * the reply arrives, a code equal to Constant.OK shows 成功点赞 and any other code shows the
	 * server's errmsg. A reply missing those keys throws JSONException, which is caught and
	 * printed.
	 */
	private void postZan(int i) {
		MyMap myMap = new MyMap();
		myMap.put("show_id",list.get(i).getId());
		myMap.put("type",2);
		try {
			HttpUtil.post(context, "http://app.example/show/gettype", new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						try {
							if (response.getInt("code") == Constant.OK) {
								ToastUtil.showToast("成功点赞");
							}else{
								ToastUtil.showToast(response.getString("errmsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			// getBytes("UTF-8") declares this checked exception, but every Java platform is
			// required to support UTF-8, so this branch exists only because the signature demands
			// it.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the default display's width in pixels; a context that is not an Activity makes the
	 * cast throw ClassCastException.
	 */
	private int getScreenWidth() {

		Activity activiyt = (Activity) context;
		return activiyt.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 复用文件
	 */
	public static class ViewHolder {

		public ImageView dynamic_icon;
		public TextView dynamic_person;
		public ImageView dynamic_zan;
		public ImageView dynamic_comment;
		public ImageView dynamic_more;
		public TextView dynamic_zan_cn;
		public TextView dynamic_conmment_cn;
		public TextView dynamic_time;
		public TextView dynamic_title;
		public ImageView iv_play;
		public ImageView iv_video_bg;
		public RelativeLayout rl_video;
		public TextView tv_tag1;
		public TextView tv_tag2;
		public TextView tv_tag3;
		public MyGridView gridview;
	}
}
