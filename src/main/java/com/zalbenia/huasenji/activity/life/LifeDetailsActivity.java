/*
 * Shows one shop's detail screen: a header image carousel, the shop's name, address, phone, like
 * and comment counts, a reformatted description, and a list of comments. onCreate binds the views,
 * requests the shop record and the comment list, wires the click listeners, then builds the
 * carousel from image URLs in the "lifeBean" intent extra. Every server call posts a JSON body
 * keyed by the "sid" intent extra and shows the inherited dialog until a success or failure
 * callback dismisses it. The commentId field and the isShowComment flag are shared by the
 * comment-count tap, the comment items' callback and the send button. Together they decide whether
 * the input bar is visible and which cid a new comment is sent with.
 */
package com.zalbenia.huasenji.activity.life;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.LifeCommentAdapter;
import com.zalbenia.huasenji.bean.LifeBean;
import com.zalbenia.huasenji.bean.LifeCommentBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.MyListview;
import com.zalbenia.huasenji.util.Options;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.CarouselView;
import com.zalbenia.huasenji.view.lunbo.Adapter;
import com.zalbenia.huasenji.view.lunbo.CirclePageIndicator;
import com.zalbenia.huasenji.view.lunbo.Proxy;
import com.zalbenia.huasenji.view.lunbo.UIUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeDetailsActivity extends BaseActivity {
    private CarouselView carouselView;
    private TextView tv_title, tv_desc, tv_address, tv_phone, tv_life_pinglun, tv_life_zan;
    /**
     * Shop record taken from the first element of the getshops response; it stays null until that
     * response arrives, and initRecyclePager parses its own local copy from the intent instead of
     * reading this field.
     */
    private LifeBean lifeBean;
    /**
     * True while the comment input bar ll_bottom should be visible; toggled by the comment-count
     * tap and by comment item taps, cleared after a successful post, and turned into a visibility
     * only by flushCommentInput.
     */
    private boolean isShowComment;
    private LinearLayout ll_bottom;
    private EditText et_comment;
    private ImageView iv_comment;
    private RecyclerView recyclerView;
    private LifeCommentAdapter commentAdapter;
    private MyListview life_new_listview;
    /**
     * Sent as the page value of every getshopcomments request; as an int field it starts at 0.
     */
    private int page;//评论要用到的页数
    private RelativeLayout rl_header;
    private ViewPager vp_lunbo;
    private CirclePageIndicator indicator_lunbo;//轮播引导条
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_life_details);
        // initView has to run first, because initData, initEvent and the carousel setup all use
        // the view fields it assigns.
        initView();
        initData();
        initEvent();
        initRecyclePager();//图片轮播
    }

    /**
     * 初始化图片轮播
     */
    private void initRecyclePager() {
        vp_lunbo = (ViewPager) findViewById(R.id.vp_lunbo);
        indicator_lunbo = (CirclePageIndicator) findViewById(R.id.indicator_lunbo);
        indicator_lunbo.setFillColor(getResources().getColor(R.color.txt));
        // The dot radius is given as 3.25 dp and converted to pixels so it keeps the same physical
        // size across screen densities.
        indicator_lunbo.setRadius(UIUtils.dp2px(this, 3.25f));
        indicator_lunbo.setDistanceBetweenCircles(3);
        // Fallback list of two entries, used only when the intent's bean carries no image URLs.
        List<String> list = new ArrayList<String>();
        list.add("http://wd.lifeshop.example/assets/images/shij1.jpg");
        list.add("http://wd.lifeshop.example/assets/images/shij1.jpg");

        // Parses the "lifeBean" intent extra into a local that hides the field; a missing extra
        // gives null, which selects the fallback list.
        LifeBean lifeBean = JSON.parseObject(getIntent().getStringExtra("lifeBean"), LifeBean.class);

        if(lifeBean==null||lifeBean.getImgsUrl()==null||lifeBean.getImgsUrl().size()==0){
            setupViewPagerDirectlyInActivity(list);
        }else {
            list = lifeBean.getImgsUrl();
            // Fewer than four URLs are appended once more to the same list, so three images become
            // six pager entries and one becomes two; four or more are used as given.
            if (lifeBean.getImgsUrl().size() < 4) {
                list.addAll(lifeBean.getImgsUrl());
            }
            setupViewPagerDirectlyInActivity(list);
        }
    }

    /**
     * Builds a Proxy over the URL list and binds it to the pager and its dot indicator. The
     * anonymous Adapter supplies the item layout item_invp and an item count of list.size(). For
     * each position it loads list.get(position) into that layout's iv_lunbo through the shared
     * ImageLoader, using the list display options.
     */
    private void setupViewPagerDirectlyInActivity(final List<String> list) {
        // activity内，直接创建
        Proxy<String> proxy = new Proxy<String>(list, 10000L, new Adapter(LifeDetailsActivity.this) {

            @Override
            protected View showImage(View inflatedLayout, int position) {
                ImageView imageView = (ImageView) inflatedLayout.findViewById(R.id.iv_lunbo);
                ImageLoader.getInstance().displayImage(list.get(position), imageView, Options.getListOptions());
                return imageView;
            }

            @Override
            protected int getViewPagerItemLayoutResId() {
                return R.layout.item_invp;
            }

            @Override
            protected int getImageCount() {
                return list.size();
            }

            @Override
            protected void onImageClick(View view, int position) {

            }
        });

        proxy.onBindView(vp_lunbo, indicator_lunbo);

    }


    private void initEvent() {
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开拨号界面
                Intent phone = new Intent(Intent.ACTION_DIAL);
                // The dialer is opened with whatever text the phone view currently shows, as a
                // tel: URI; ACTION_DIAL only fills in the number and does not place the call.
                Uri data = Uri.parse("tel:" + tv_phone.getText().toString());
                phone.setData(data);
                startActivity(phone);
            }
        });

        tv_life_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count toggles the input bar and resets commentId to "0", so a
                // comment sent afterwards carries cid "0" rather than the id of a comment item
                // tapped earlier.
                isShowComment = !isShowComment;
                commentId = "0";
                flushCommentInput();
            }
        });

        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made of spaces alone passes and is posted.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    ToastUtil.showToast("请输入评论内容");
                    return;
                }
                // Passes the current field value, which is "0" or the id last stored by the
                // comment adapter's callback.
                postComment(commentId);
            }
        });

        tv_life_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postZan();
            }
        });

    }

    /**
     * Sends a like toggle for the shop and adjusts the displayed count from the server's status,
     * without fetching the shop again.
     */
    private void postZan() {
        try {
            dialog.show();
            // The body is this map serialized to JSON by fastjson and encoded as UTF-8 bytes, the
            // same way as in every other request here.
            MyMap map = new MyMap();
            map.put("sid", getIntent().getStringExtra("sid"));
            HttpUtil.post(this, "https://app.lifeshop.example/shops/likeshop", new
                    ByteArrayEntity(JSON.toJSONString(map).getBytes
                    ("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject
                        response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        int num = 0;
                        // The current count is read back from the view; an empty view counts as 0.
                        if (!TextUtils.isEmpty(tv_life_zan.getText().toString())) {
                            num = Integer.parseInt(tv_life_zan.getText().toString());
                        }
                        if (response.getInt("code") == Constant.OK) {
                            // Status "1" adds one and any other status subtracts one: with "5"
                            // shown, "1" gives "6" and anything else gives "4". A non-OK code
                            // leaves the text unchanged.
                            if ("1".equals(response.getJSONObject("data").getString
                                    ("status"))) {
                                ToastUtil.showToast("点赞成功");
                                tv_life_zan.setText(num + 1 + "");
                            } else {
                                ToastUtil.showToast("取消点赞");
                                tv_life_zan.setText(num - 1 + "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the try block so the dialog closes whether or not reading the
                    // response fields succeeded.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String
                        responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable
                        throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新评论输入框
     */
    private void flushCommentInput() {
        // Visibility is derived only from isShowComment; the keyboard is also hidden when the bar
        // goes away so it does not stay open for an input that is gone.
        if (isShowComment) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
            hideSoftKeyBoard(et_comment);
        }
    }

    /**
     * cid sent with the next comment: "0" initially and after a comment-count tap, or the id
     * passed to the adapter callback by a tapped comment item.
     */
    String commentId = "0";

    /**
     * 提交评论
     */
    private void postComment(String commentId) {
        try {
            MyMap map = new MyMap();
            map.put("cid", commentId);//评论ID
            map.put("sid", getIntent().getStringExtra("sid"));
            map.put("content", et_comment.getText().toString());//评论内容
            Log.i("big_s", JSON.toJSONString(map));
            dialog.show();
            HttpUtil.post(this, "https://app.lifeshop.example/shops/commentshop",
                    new ByteArrayEntity(JSON.toJSONString(map).getBytes
                            ("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                dialog.dismiss();
                                Log.i("life", response.toString());
                                if (Constant.OK == response.getInt("code")) {
                                    ToastUtil.showToast("评论成功");
                                    // On success the bar is closed, the keyboard hidden, the
                                    // comment list requested again and the input cleared; a non-OK
                                    // code leaves the bar open with the text kept, so it can be
                                    // sent again.
                                    isShowComment = false;
                                    flushCommentInput();
                                    hideSoftKeyBoard(et_comment);
                                    getCommentData();
                                    et_comment.setText("");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String
                                responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable
                                throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            dialog.dismiss();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        carouselView = (CarouselView) findViewById(R.id.carouselView);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_life_pinglun = (TextView) findViewById(R.id.tv_life_pinglun);
        tv_life_zan = (TextView) findViewById(R.id.tv_life_zan);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        life_new_listview = (MyListview) findViewById(R.id.life_new_listview);
        life_new_listview.setFocusable(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(carouselView
                .getLayoutParams());
        // The carousel spans the screen width at an 8:5 ratio: a 1080-pixel-wide screen gives 1080
        // * 5 / 8 = 675 pixels high, with integer division dropping any remainder.
        params.width = getScreenwidth();
        params.height = getScreenwidth() * 5 / 8;
        carouselView.setLayoutParams(params);
        showNinePop(rl_header);
    }

    /**
     * Requests the shop record for the intent's "sid" along with the coordinates held in Constant
     * after CommonUtil.getLocation, and fills the header texts from the first record returned.
     */
    private void initData() {
        CommonUtil.getLocation(this);
        try {
            MyMap map = new MyMap();
            map.put("sid", getIntent().getStringExtra("sid"));
            map.put("longitude", Constant.longitude);
            map.put("latitude", Constant.latitude);
            dialog.show();
            HttpUtil.post(this, "https://app.lifeshop.example/shops/getshops",
                    new ByteArrayEntity(JSON.toJSONString(map).getBytes
                            ("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                dialog.dismiss();
                                Log.d("life", response.toString());
                                if (Constant.OK == response.getInt("code")) {
                                    List<LifeBean> list = JSON.parseArray(response.getString
                                            ("data"), LifeBean.class);
                                    // An empty or missing data array leaves lifeBean unset, so no
                                    // view text is written.
                                    if (list != null && list.size() > 0) {
                                        lifeBean = list.get(0);
                                    }
                                    if (lifeBean != null) {
                                        // Appending "" converts each value, including the numeric
                                        // counts, to a String for setText.
                                        tv_title.setText(lifeBean.getName() + "");
                                        tv_address.setText(lifeBean.getAddrDetail() + "");
                                        tv_phone.setText(lifeBean.getTelephone() + "");
                                        tv_life_zan.setText(lifeBean.getLikeNum() + "");
                                        // This comment count is replaced by the comment list size
                                        // whenever getshopcomments succeeds, and that response may
                                        // arrive before or after this one.
                                        tv_life_pinglun.setText(lifeBean.getComNum() + "");
                                        if (TextUtils.isEmpty(lifeBean.getContent())) {
                                            tv_desc.setText("");
                                        } else {
                                            // Html.fromHtml turns the markup into styled text; its
                                            // plain string is then read back from the view and
                                            // trimmed for reformatting.
                                            tv_desc.setText(Html.fromHtml(lifeBean.getContent
                                                    ()) + "");
                                            String desc = tv_desc.getText().toString().trim();
                                            if (!TextUtils.isEmpty(desc)) {
                                                // 按空格分段，每段之间空一行
                                                desc = desc.replace("  ", " ");
                                                // One pass turns each pair of spaces into one, then
                                                // every space-separated piece becomes its own
                                                // paragraph: "Open daily  Call first" yields
                                                // "Open\n\ndaily\n\nCall\n\nfirst\n\n". Three spaces
                                                // in a row leave an empty piece, which adds one more
                                                // blank pair.
                                                String[] array = desc.split(" ");
                                                String currenLast = "";
                                                for (String s : array) {
                                                    s = s.trim();
                                                    currenLast += s + "\n\n";
                                                }
                                                tv_desc.setText(currenLast);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String
                                responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable
                                throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            dialog.dismiss();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Called as soon as the shop request is dispatched, so both requests run at the same time
        // and share the one dialog; whichever finishes first dismisses it.
        getCommentData();
    }

    /**
     * 请求评论数据
     */
    private void getCommentData() {
        try {
            MyMap map = new MyMap();
            map.put("sid", getIntent().getStringExtra("sid"));
            map.put("page", page);
            map.put("count", Constant.offset);
            dialog.show();
            Log.d("big_s", JSON.toJSONString(map));
            HttpUtil.post(this, "https://app.lifeshop.example/shops/getshopcomments",
                    new ByteArrayEntity(JSON.toJSONString(map).getBytes
                            ("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                dialog.dismiss();
                                if (response.getInt("code") == Constant.OK) {
                                    List<LifeCommentBean> list = JSON.parseArray(response
                                            .getString("data"), LifeCommentBean.class);
                                    // A null list keeps the previous adapter and count; an empty
                                    // list installs an empty adapter and shows a count of 0.
                                    if (list != null) {
                                        commentAdapter = new LifeCommentAdapter(context, list);
                                        life_new_listview.setAdapter(commentAdapter);
                                        commentAdapter.setCallBack(new LifeCommentAdapter
                                                .CommentItemCallBack() {
                                            @Override
                                            public void selectItem(String id) {
                                                // Tapping a comment toggles the input bar and stores
                                                // that item's id as commentId, so the next send uses
                                                // it as cid; tapping again hides the bar but keeps
                                                // the id until a comment-count tap resets it to "0".
                                                isShowComment = !isShowComment;
                                                flushCommentInput();
                                                commentId = id;
                                            }
                                        });
                                        // The count view shows the size of this page, overwriting
                                        // the shop's comment number set in initData.
                                        tv_life_pinglun.setText(list.size() + "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String
                                responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable
                                throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            dialog.dismiss();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the base activity's back handler and closes this screen.
     */
    @Override
    public void onClickBack(View v) {
        finish();
    }

    /**
     * Asks the input method service to close the keyboard shown for the window that holds v, with
     * no flags.
     */
    private void hideSoftKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
