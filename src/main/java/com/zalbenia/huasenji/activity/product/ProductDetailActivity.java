/*
 * Shows one product's detail screen and lets the user add it to the cart, buy it at once, mark it
 * as a favourite or share it to WeChat. onCreate binds the views, then initData builds an empty
 * image list and starts two asynchronous posts: one for the product and one for the cart count.
 * When the product request succeeds, it fills productBean and shareBean, shows the images, records
 * a history entry and checks the favourite state. productBean and shareBean stay null until that
 * reply arrives, so the click handlers check them first. The cart count is fetched again on every
 * onResume and after each successful add to cart.
 */
package com.zalbenia.huasenji.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.product.ProductImageAdapter;
import com.zalbenia.huasenji.bean.ImageBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.ProductBean;
import com.zalbenia.huasenji.bean.ShareBean;
import com.zalbenia.huasenji.callback.AddShopCartCallBack;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.AddShopcartPop;
import com.zalbenia.huasenji.view.MorePopWindow;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {

    private ListView listView;
    /**
     * Built in initData over the initially empty listImage; setProductData later swaps in the
     * product's own image list.
     */
    private ProductImageAdapter adapter;
    private List<ImageBean> listImage;
    private String imageUrl;
    private TextView tv_shopcart_num;
    private ImageView iv_collect;
    /**
     * Null until the productinfo reply has code "1"; onClickAddShopcart and onClickCollection do
     * nothing while it is null.
     */
    private ProductBean productBean;
    /**
     * Kept in a field so a second tap on the add-to-cart control can close the pop that is already
     * open.
     */
    private AddShopcartPop addShopcartPop;
    private RelativeLayout rl_header;
    /**
     * Parsed from the "sharedata" part of the product reply; whether it is null decides how
     * onClickMore behaves.
     */
    private ShareBean shareBean;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除actionbar
        // requestWindowFeature must run before setContentView, or Android throws once the content
        // is set.
        setContentView(R.layout.activity_product_detail);
        initView();
        initData();
        initEvent();
        // rl_header is only non-null after initView, so this call has to come after it.
        showNinePop(rl_header);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        tv_shopcart_num = (TextView) findViewById(R.id.tv_shopcart_num);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }

    private void initData() {
        imageUrl = getIntent().getStringExtra("imageUrl");
        listImage = new ArrayList<>();
        // The adapter is attached while the list is still empty, so the ListView is ready before
        // any network reply arrives.
        adapter = new ProductImageAdapter(context, listImage);
        listView.setAdapter(adapter);
        // Both requests are asynchronous, and their replies can arrive in either order.
        getProductData();
        getShopcartCount();
    }

    private void getShopcartCount() {
        MyMap map = new MyMap();
        try {
            // getBytes("UTF-8") declares UnsupportedEncodingException, which is why the catch
            // exists; Java guarantees UTF-8 support. The request body is the JSON of a MyMap with
            // no entries added here.
            HttpUtil.post(context, "http://app.store.example/item/cartnums", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Only code "1" updates the badge; any other code leaves the old text. A
                        // missing key throws JSONException, which is caught and printed.
                        if ("1".equals(response.getString("code"))) {
                            int count = response.getInt("count");
                            // Concatenating with "" passes a String; setText(int) would treat the
                            // number as a string resource id. For example, a count of 3 shows as
                            // "3".
                            tv_shopcart_num.setText(count + "");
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

    private void getProductData() {
        MyMap map = new MyMap();
        // The product id comes from the launching Intent's "pid" extra. If that extra is absent,
        // null is stored.
        map.put("pid", getIntent().getStringExtra("pid"));
        try {
            // The dialog shown here is dismissed in both onSuccess and onFailure, so every reply
            // path closes it.
            dialog.show();
            Log.d("proin",JSON.toJSONString(map));
            HttpUtil.post(context, "http://app.store.example/item/productinfo", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Dismissing before parsing means the dialog still closes when a key below
                        // is missing and a JSONException is thrown.
                        dialog.dismiss();
                        if ("1".equals(response.getString("code"))) {
                            // "productdetail" is read as a JSON string and mapped onto ProductBean
                            // by fastjson.
                            productBean = JSON.parseObject(response.getString("productdetail"), ProductBean.class);
                            Log.v("productId", productBean.getId() + "===");
                            shareBean = JSON.parseObject(response.getString("sharedata"), ShareBean.class);
                            // Filling the images, adding history and checking the favourite state
                            // all happen only after the bean parsed to a non-null value.
                            if (productBean != null) {
                                setProductData();
                                // addHistory and checkIsCollect each send their own request keyed
                                // by the Intent's "pid" extra, not by productBean's id.
                                addHistory();
                                checkIsCollect();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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

    private void checkIsCollect() {
        try {
            MyMap map = new MyMap();
            map.put("pid", getIntent().getStringExtra("pid"));
            HttpUtil.post(context, "http://app.store.example/item/checkfav", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // A "favrioute" value of 1 shows the collected icon and any other integer
                        // shows five_star. A missing key throws, and the icon keeps whatever the
                        // layout set.
                        if (response.getInt("favrioute") == 1) {
//                            已被收藏
                            iv_collect.setImageResource(R.mipmap.collect_1);
                        } else {
                            iv_collect.setImageResource(R.mipmap.five_star);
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

    private void addHistory() {
        try {
            MyMap map = new MyMap();
            map.put("pid", getIntent().getStringExtra("pid"));
            // The reply is ignored, so no failure here is ever shown to the user.
            HttpUtil.post(context, "http://app.store.example/user/addtohistory", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setProductData() {
        // Only a non-empty image list replaces the adapter's content; a null or empty list leaves
        // the screen empty.
        if (productBean.getProductimg() != null && productBean.getProductimg().size() > 0) {
            adapter.setList(productBean.getProductimg());
            adapter.notifyDataSetChanged();
        }
    }

    private void initEvent() {

    }

    public void onClickAddShopcart(final View view) {
        if (productBean != null) {
            // A tap while the pop is showing closes it. Otherwise a fresh AddShopcartPop is built
            // for the current productBean and shown.
            if (addShopcartPop != null && addShopcartPop.isShow()) {
                addShopcartPop.disMiss();
            } else {
                addShopcartPop = new AddShopcartPop(context, view, productBean, false);
                addShopcartPop.show();
            }
            // The callback is set on every tap, including the one that just dismissed the pop, so
            // the pop held in the field always routes to this activity.
            addShopcartPop.setCallback(new AddShopCartCallBack() {
                @Override
                public void addShopcart(int num, String sizeId, int colorId, String productId) {
                    addToShopcart(num, sizeId, colorId, productId);
                }

                @Override
                public void quickBuy(int num, String sizeId, int colorId, String productId) {
                    quickBuyToConfirm(num, sizeId, colorId, productId);
                }
            });
        }
    }

    private void quickBuyToConfirm(int num, String sizeId, int colorId, String productId) {
        // Quick buy skips the cart and hands the chosen amount, size, colour and product id to
        // ConfirmActivity as extras.
        startActivity(new Intent(context, ConfirmActivity.class).putExtra("num", num)
                .putExtra("sizeId", sizeId).putExtra("colorId", colorId).putExtra("productId", productId));
    }

    private void addToShopcart(int num, String sizeId, int colorId, String productId) {
        MyMap map = new MyMap();
        // These four keys (nums, size, cid, pid) form the add-to-cart request body.
        map.put("nums", num);
        map.put("size", sizeId);
        map.put("cid", colorId);
        map.put("pid", productId);
        try {
            dialog.show();
            HttpUtil.post(context, "http://app.store.example/item/addtocart", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.v("re", response.toString());
                        // Here the code is read as an int and success means it equals Constant.OK;
                        // a missing or non-numeric code throws JSONException after the dialog is
                        // already closed.
                        if (response.getInt("code") == Constant.OK) {
                            ToastUtil.showToast("加入购物车成功");
                            // On success the cart badge is refreshed with a new request and the
                            // pop is closed.
                            getShopcartCount();
                            addShopcartPop.disMiss();
                        } else {
                            ToastUtil.showToast("加入失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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

    public void onClickToShopcart(View v) {
        startActivity(new Intent(context, ShopcartActivity.class));
    }

    public void onClickCollection(View v) {
        // product details not loaded yet
        if (productBean == null) {
            return;
        }
        MyMap map = new MyMap();
        // The favourite request uses the id from the loaded bean, which is why the handler returns
        // early while productBean is null.
        map.put("pid", productBean.getId());
        try {
            dialog.show();
            HttpUtil.post(context, "http://app.store.example/user/addtofavourite", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        if (response.getInt("code") == Constant.OK) {
                            ToastUtil.showToast("收藏成功");
                            // The icon only changes to collected on success; nothing in this
                            // method sets it back.
                            iv_collect.setImageResource(R.mipmap.collect_1);
                        } else {
                            ToastUtil.showToast("收藏失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return, for example from ShopcartActivity or
        // ConfirmActivity, so the badge reflects any changes made there.
        getShopcartCount();
    }

    @Override
    public void onClickMore(View view) {
        // Until the product reply has supplied share data, the tap falls back to BaseActivity's
        // onClickMore.
        if (shareBean == null) {
            super.onClickMore(view);
        } else {
            // A new pop is created on each tap, and its callback turns the chosen type into one of
            // the two share methods.
            MorePopWindow morePop = new MorePopWindow(context, view);
            morePop.setCallBack(new MorePopWindow.ShareCallBack() {
                @Override
                public void shareTo(int type) {
                    // share target codes from MorePopWindow: WeChat friend / WeChat moments
                    switch (type) {
                        case 4387:
                            shareWechat();
                            break;
                        case 4388:
                            shareWechatMoments();
                            break;
                        // Any other type code is ignored.
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 分享到微信朋友
     */
    private void shareWechat () {
        // Maps ShareBean onto share parameters: the description becomes the text, plus title, link
        // and image URL. SHARE_WEBPAGE sends the result as a web-page link.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setText(shareBean.getDes());
        sp.setTitle(shareBean.getTitle());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(shareBean.getUrl());
        sp.setImageUrl(shareBean.getImg());
        // The platform is looked up by name and share is called without a listener, so the outcome
        // is never reported back here.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);
    }

    /**
     * 分享到朋友圈
     */
    private void shareWechatMoments () {
        // Uses the same field mapping as shareWechat but targets the WechatMoments platform.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setText(shareBean.getDes());
        sp.setTitle(shareBean.getTitle());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(shareBean.getUrl());
        sp.setImageUrl(shareBean.getImg());
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.share(sp);
    }
}
