/*
 * Shows a product grid with a search box, a pull-to-refresh scroll view, advertisement carousels
 * and a pull-down header menu. The "oid" intent extra chooses one of two modes: buying (oid 0) or
 * replacing a product in an existing order (any other oid), and that mode picks every endpoint and
 * response key used here. onCreate looks up the views first, because the later init steps and
 * listeners use them, then loads the first product page and the ads. The shared page counter and
 * filter map drive paging: search, category results and pull-down reset page to 0, while pull-up
 * increments it. Quick-add fetches one product, opens AddShopcartPop, and that pop's callback
 * either posts to the cart and refreshes the cart badge or opens ConfirmActivity.
 */
package com.zalbenia.huasenji.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.life.MainAdapter;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.activity.my.ZhuangBeiActivity;
import com.zalbenia.huasenji.adapter.product.ThingsAdapter;
import com.zalbenia.huasenji.adapter.product.ThingsAdapter.ClickAddShopcart;
import com.zalbenia.huasenji.bean.AdvertisementBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.ProductBean;
import com.zalbenia.huasenji.callback.AddShopCartCallBack;
import com.zalbenia.huasenji.fancycoverflow.FancyCoverFlow;
import com.zalbenia.huasenji.pulltorefresh.PullToRefreshBase;
import com.zalbenia.huasenji.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.zalbenia.huasenji.pulltorefresh.PullToRefreshScrollViewExtend;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.Options;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.AddShopcartPop;
import com.zalbenia.huasenji.view.CarouseAdlView;
import com.zalbenia.huasenji.view.LuckShowDetailDialog;
import com.zalbenia.huasenji.view.NinePatchPopWindow;
import com.zalbenia.huasenji.view.NinePatchPopWindow.ShowGrayCallBack;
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

/**
 * Implements OnRefreshListener2 so the pull-to-refresh scroll view calls onPullDownToRefresh and
 * onPullUpToRefresh for first-page reloads and next-page loads.
 */
public class ThingsActivity extends BaseActivity implements OnRefreshListener2{
	
	private GridView gridview;
	private FancyCoverFlow fancyCoverFlow;
	private EditText et_search;
	private PullToRefreshScrollViewExtend scrollview;
	private View view_gray;
	private RelativeLayout rl_header;
	private TextView tv_shopcart_num;
	private ImageView iv_productchange_confirm;
	/**
	 * Request body for the product list. Search and category choices replace it, and
	 * getProductListData adds "page" and a size key to it, so a filter stays in effect while the
	 * user pages through results.
	 */
	private MyMap map;
	private ThingsAdapter adapter;
	private List<ProductBean> list;
	/**
	 * 产品更换用到 头部布局不同
	 */
	private RelativeLayout rl_change;
	private NinePatchPopWindow pop;
	/**
	 * Zero-based index of the last requested product page. Pull-up increments it before the
	 * request, and a non-success response code steps it back.
	 */
	private int page = 0;
	private View view_bottom;
	private AddShopcartPop addShopcartPop;
	private boolean isShowDialog = false ;
	/**
	 * Taken from the "oid" extra; 0 selects buying and any other value selects product
	 * replacement, and it is sent with replacement cart additions.
	 */
	private int oid;
	private boolean isProductChange;//产品更换逻辑与购买逻辑不同用以区分两个状态
	/**
	 * rpbuy and rpshow are read from every successful product list response, and rpshow is handed
	 * to the grid adapter.
	 */
	private int rpbuy;
	private int rpshow;
	private TextView tv_luck_msg;
	private ImageView iv_one_pay;
	private String rpvid;
	private CarouseAdlView carouselView;
	private RecyclerView recyclerView;
	private MainAdapter aDAdapter;
	List<AdvertisementBean> listAd ;
	private ViewPager vp_lunbo;
	private CirclePageIndicator indicator_lunbo;
	private int currentStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView. SOFT_INPUT_ADJUST_NOTHING stops the
		// layout from resizing when the keyboard opens.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setContentView(R.layout.activity_things);
		// initView must come first because each later step and listener uses the views it looks
		// up.
		initView();
		initRecycleView();
		initData();
		initEvent();
		initRecyclePager();
	}
	

	private void initRecycleView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(ThingsActivity.this));
		// Only builds the ad list when the shared cached ad JSON is non-empty; getAdData stores
		// that string from a successful response.
		if (!"".equals(Constant.adJson)) {
			listAd = JSON.parseArray(Constant.adJson, AdvertisementBean.class);
			if (listAd!=null) {
				Log.d("listAd", listAd.size()+"aaaaaa");
				aDAdapter=new MainAdapter(ThingsActivity.this, listAd);
			}else {
				Log.d("listAd", "null====");
			}
			// When parsing gives null, aDAdapter keeps whatever it already held.
			recyclerView.setAdapter(aDAdapter);
		}
	
	}

	private void initRecyclePager() {
		vp_lunbo = (ViewPager) findViewById(R.id.vp_lunbo);
		indicator_lunbo = (CirclePageIndicator) findViewById(R.id.indicator_lunbo);
		// Indicator radius is 3.25dp converted to pixels, and the circles are spaced 3 apart.
		indicator_lunbo.setFillColor(getResources().getColor(R.color.txt));
		indicator_lunbo.setRadius(UIUtils.dp2px(ThingsActivity.this, 3.25f));
		indicator_lunbo.setDistanceBetweenCircles(3);
		List<String> list = new ArrayList<>();
		list.add("http://media.shop.example/assets/images/shij1.jpg");
		list.add("http://media.shop.example/assets/images/shij1.jpg");
		// Reads the cached ad JSON, not the reply to the getAdData call made in initData, because
		// that reply is handled later in a callback.
		if (!"".equals(Constant.adJson)) {
			listAd = JSON.parseArray(Constant.adJson, AdvertisementBean.class);
			if (listAd!=null &&listAd.size()!=0) {
				setupViewPagerDirectlyInActivity(listAd);
			}else {
				setupViewPagerDirectlyInActivity(listAd);
			}
		}
	}
	/**
	 * Wraps the ads in a Proxy with an anonymous Adapter. Each page inflates item_invp and loads
	 * the ad image for that position with ImageLoader, and tapping a page opens
	 * ProductDetailActivity with that ad's pid. getImageCount returns the list size, so there is
	 * one page per ad.
	 */
	private void setupViewPagerDirectlyInActivity(List<AdvertisementBean> advertisements) {
		 Proxy<AdvertisementBean> proxy = new Proxy<AdvertisementBean>(advertisements, 8000, new Adapter(this) {
			@Override
			protected View showImage(View inflatedLayout, int position) {
				ImageView imageView = (ImageView) inflatedLayout.findViewById(R.id.iv_lunbo);
				ImageLoader.getInstance().displayImage(advertisements.get(position).getImg(),imageView, Options.getListOptions());
				return imageView;
			} 
			@Override
			protected int getViewPagerItemLayoutResId() {
				return R.layout.item_invp;
			}
			@Override
			protected int getImageCount() {
				return advertisements.size();
			}
			@Override
			protected void onImageClick(View view, int position) {
				ThingsActivity.this.startActivity(new Intent(context, ProductDetailActivity.class)
					.putExtra("pid", advertisements.get(position).getPid()));
			}
		});
		 // Attaches the proxy to the pager and its circle indicator.
		 proxy.onBindView(vp_lunbo, indicator_lunbo);
	}

	private void initEvent() {
		scrollview.setOnRefreshListener(this);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid taps open product details only in buying mode; in replacement mode they do
				// nothing.
				if (!isProductChange) {
					startActivity(new Intent(context,ProductDetailActivity.class)
						.putExtra("pid", list.get(position).getId())
						.putExtra("imageUrl",list.get(position).getImageurl()));
				}
			}
		});
		// The gray overlay is only made visible by showPop after pop has been created, so pop is
		// set whenever this listener can fire.
		view_gray.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		et_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Searches on either the keyboard's send action or a hardware Enter key, and
				// returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search_name();
					return true;
				}
				return false;
			}
		});
		rl_header.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Detects a downward swipe on the header. ACTION_DOWN stores the start Y, and
				// ACTION_UP opens the menu when the drop is more than 25 pixels. For example, down
				// at 40 and up at 80 gives moveY 40 and shows the pop, while up at 60 gives 20 and
				// does nothing.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					beginY = event.getY();
					Log.v("begin", beginY+"");

					break;
				case MotionEvent.ACTION_UP:
					Log.v("end", event.getY()+"");
					moveY = event.getY()-beginY;
					beginY = 0;
					if (moveY>25) {
						showPop();
					}
					Log.v("move", moveY+"==");
					break;
					
				}
				// Returning true, including for ACTION_DOWN, is what keeps the later ACTION_UP of
				// the gesture coming to this listener.
				return true;
			}
		});
		iv_productchange_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replacement-mode confirm: returns result code 1 with "select" set to 1 to the
				// caller, then closes.
				Intent intent = new Intent();
				intent.putExtra("select", 1);
				setResult(1, intent);
				finish();
			}
		});
		iv_one_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ZhuangBeiActivity.class).putExtra("isluck", true));
			}
		});
	}
	/**
	 * beginY and moveY carry state between the separate down and up touch events.
	 */
	private float beginY,endY,moveY;
	private void showPop() { 
		// The first call only builds the window and registers a callback that hides the gray
		// overlay; later calls reuse it through show(). The overlay is made visible either way.
		if (pop == null) {
			pop = new NinePatchPopWindow(context, rl_header);
			pop.setGrayCallBack(new ShowGrayCallBack() {
				@Override
				public void showGrayBg() {
					view_gray.setVisibility(View.GONE);
				}
			});
		}else{
			pop.show();
		}
		view_gray.setVisibility(View.VISIBLE);
	}
	/**
	 * An empty query only shows a toast. Otherwise the map is replaced with just "name", which
	 * drops any category or sort filter, and page 0 is reloaded.
	 */
	private void search_name() {
		String search = et_search.getText().toString();
		if (TextUtils.isEmpty(search)) {
			ToastUtil.showToast("请输入搜索内容");	
		}else{
			map = new MyMap();
			map.put("name", search);
			onPullDownToRefresh(scrollview);
		}
	}
	private void initData() {
		listAd = new ArrayList<>();
		fancyCoverFlow.setSelection(Integer.MAX_VALUE / 2);
		fancyCoverFlow.setUnselectedAlpha(0.8f);
		fancyCoverFlow.setUnselectedSaturation(0.2f);
		fancyCoverFlow.setUnselectedScale(0.3f);
		fancyCoverFlow.setSpacing(-15);
		fancyCoverFlow.setMaxRotation(70);
		fancyCoverFlow.setScaleDownGravity(0.8f);
		fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
		// This list is the adapter's backing list; getProductListData clears it or appends to it
		// in place.
		list = new ArrayList<ProductBean>();
		adapter = new ThingsAdapter(context, list);
		gridview.setAdapter(adapter);
		// The adapter's add-to-cart button passes the grid position to quickAdd, which indexes
		// this same list.
		adapter.setCallBack(new ClickAddShopcart() {
			@Override
			public void addShopcart(int position) {
				quickAdd(position);
			}
		});
		oid = getIntent().getIntExtra("oid", 0);
		Log.i("oid", oid+"===");
		if (oid==0) {//表示购买
			isProductChange = false;
			rl_change.setVisibility(View.GONE);
		}else {//表示更换产品
			rl_change.setVisibility(View.VISIBLE);
			isProductChange = true;
		}
		// Fresh parameters for the first load; getProductListData adds the page and size keys.
		map = new MyMap();
		getProductListData();
		getAdData();
	}
	/**
	 * 快速添加购物车
	 */
	private void quickAdd(final int position) {
		// A local map that shadows the field, so the list filter is not changed by this request.
		MyMap map = new MyMap();
		map.put("pid", list.get(position).getId());
		try {
			String url ;
			// Buying reads the product details, and replacement reads exchange cart info; the
			// response key below changes to match.
			if (!isProductChange) {
				url = "item/productinfo";
			}else {
				url= "user/exchangecart";
			}
			// The progress dialog is dismissed in the success handler and in both failure
			// handlers.
			dialog.show();
			HttpUtil.post(context, "http://app.shop.example/" + url, new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.v("things", response.toString());
							try {
								dialog.dismiss();
								// The code is compared as the string "1" here, while addToShopcart
								// compares it as an int with Constant.OK.
								if ("1".equals(response.getString("code"))) {
									ProductBean product;
									if (isProductChange) {
										 product = JSON.parseObject(response.getString("cartinfo"),ProductBean.class);
									}else {
										 product = JSON.parseObject(response.getString("productdetail"),ProductBean.class);
									}
									if (product != null) {
										setProductData(product);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode,Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,throwable);
							dialog.dismiss();
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,errorResponse);
							dialog.dismiss();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * If a cart pop is already showing, this only dismisses it and does not show the new product.
	 * Otherwise a new pop is built for the product and shown. Either way the callback is set on
	 * the current pop instance.
	 */
	private void setProductData(ProductBean product) {
		if (product != null) {
			if (addShopcartPop != null && addShopcartPop.isShow()) {
				addShopcartPop.disMiss();
			}else {
				addShopcartPop = new AddShopcartPop(context,view_bottom, product,isProductChange);
				addShopcartPop.show();
			}
			addShopcartPop.setCallback(new AddShopCartCallBack() {
				@Override
				public void addShopcart(int num, String size, int clr_id,String id) {
					addToShopcart(num, size, clr_id, id);
				}

				@Override
				public void quickBuy(int num, String size, int clr_id,String id) {
					quickBuyToConfirm(num, size, clr_id, id);
				}
			});
		}
	}
	/**
	 * Passes the chosen quantity, size, color and product id to ConfirmActivity under the keys
	 * "num", "sizeId", "colorId" and "productId".
	 */
	private void quickBuyToConfirm(int num, String size, int clr_id, String id) {
		startActivity(new Intent(context, ConfirmActivity.class)
		.putExtra("num", num)
		.putExtra("sizeId", size)
		.putExtra("colorId",clr_id)
		.putExtra("productId", id));
	}
	/**
	 * 添加至购物车(加入购物车或者更换产品)
	 */
	private void addToShopcart(int num, String size, int clr_id, String id) {
		// Body keys are nums, size, cid and pid. Replacement mode also sends the order's oid and
		// posts to the exchange-cart endpoint.
		MyMap map = new MyMap();
		map.put("nums", num);
		map.put("size", size);
		map.put("cid", clr_id);
		map.put("pid", id);
		try {
			String url;
			if (isProductChange) {
				map.put("oid", oid);
				url = "user/addtoexcart";
			}else {
				url = "item/addtocart";
			}
			Log.i("add", "url"+url+"----"+JSON.toJSONString(map));
			dialog.show();
			HttpUtil.post(context, "http://app.shop.example/" + url, new ByteArrayEntity(
							JSON.toJSONString(map).getBytes("UTF-8")),new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								dialog.dismiss();
								Log.v("re",response.toString());
								// On success it refreshes the cart badge and closes the pop; any
								// other code only shows a failure toast.
								if (response.getInt("code")==Constant.OK) {
									ToastUtil.showToast("加入购物车成功");
									getShopcartCount();
									addShopcartPop.disMiss();
								}else{
									ToastUtil.showToast("加入失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode,Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,throwable);
							dialog.dismiss();
						}
						@Override
						public void onFailure(int statusCode,Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,errorResponse);
							dialog.dismiss();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts an empty body. On code "1" it caches the raw "list" JSON in Constant.adJson, where
	 * initRecycleView and initRecyclePager read it, and feeds the parsed list to the carousel
	 * view. On the login-error code it calls errorToLogion.
	 */
	private void getAdData() {
		MyMap map = new MyMap();
		try {
			HttpUtil.post(context, "http://app.shop.example/item/advertisement",
					new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
							if ("1".equals(response.getString("code"))) {
								Log.d("big_s", response.toString());
							Constant.adJson = response.getString("list");
							listAd = JSON.parseArray(Constant.adJson, AdvertisementBean.class);
							if (listAd!=null) {
								Log.d("ad", list.size()+"ssss");
								carouselView.getData(listAd);
								}
							}else if (Constant.error_tologin == response.getInt("code")) {
								errorToLogion();
							}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						};
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取商品列表数据
	 */
	private void getProductListData() {
		try {
			// Buying sends the page size as "offset"; replacement sends the same Constant.offset
			// value as "count" to its own endpoint.
			map.put("page", page);
			String url;
			if (!isProductChange) {
				map.put("offset", Constant.offset);
				url = "item/productlist";
			}else {
				map.put("count", Constant.offset);
				url = "user/exchangelist";
			}
			
			dialog.show();
			HttpUtil.post(context, "http://app.shop.example/" + url, new ByteArrayEntity(
					JSON.toJSONString(map).getBytes("UTF-8")),new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// Every handled outcome stops the refresh spinner, hides the keyboard
							// and dismisses the dialog before the body is parsed.
							scrollview.onRefreshComplete();
							hideSoftboard();
							dialog.dismiss();
							try {
								if ("1".equals(response.getString("code"))) {
									Log.i("change", response.toString());
									// The keys rpbuy, rpshow and rpvid are all required. If one is
									// missing, getInt or getString throws JSONException and the
									// list is not updated.
									rpbuy = response.getInt("rpbuy");
									rpshow = response.getInt("rpshow");
									rpvid = response.getString("rpvid");
									Log.d("things", rpbuy+"=="+rpshow);
									if (rpbuy==1) {
										tv_luck_msg.setVisibility(View.VISIBLE);
										iv_one_pay.setVisibility(View.VISIBLE);
										Log.d("things2", rpbuy+"=="+rpshow);

									}else {
										tv_luck_msg.setVisibility(View.GONE);
										iv_one_pay.setVisibility(View.GONE);
										Log.d("things3", rpbuy+"=="+rpshow);

									}
									tv_luck_msg.setVisibility(View.GONE);
									iv_one_pay.setVisibility(View.GONE);
									List<ProductBean> list_temp = JSON.parseArray(response.getString("productlist"),ProductBean.class);
									// A null parsed list returns early and leaves the shown list
									// and page unchanged.
									if (list_temp == null) {
										return;
									}
									// Page 0 replaces the list, and later pages append. For
									// example, after pull-ups to page 2 the grid holds three
									// batches.
									if (page == 0) {
										list.clear();
									}
									list.addAll(list_temp);
									adapter.setList(list);
									adapter.setRpshow(rpshow);
									adapter.notifyDataSetChanged();
									checkIsFirst();
								} else if (Constant.error_tologin == response.getInt("code")) {
									errorToLogion();
									// Stepping page back means the next pull-up asks for the same
									// page again. For example, a failure at page 3 sets it to 2,
									// and the next pull-up requests 3.
									if (page > 0) {
										page--;
									}
								} else {
									if (page > 0) {
										page--;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode,Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,throwable);
							scrollview.onRefreshComplete();
							hideSoftboard();
							dialog.dismiss();
						};
						@Override
						public void onFailure(int statusCode,Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,errorResponse);
							scrollview.onRefreshComplete();
							hideSoftboard();
							dialog.dismiss();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the detail dialog only when the url is neither empty nor the literal text "null".
	 */
	private void showLuckDetailDialog(String url) {
		LuckShowDetailDialog dialog = new LuckShowDetailDialog(context);
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
		}else {
			dialog.show(url);
		}
	}

	private void checkIsFirst() {
		
	}
	private void initView() {
		View.inflate(context, R.layout.adapter_things_head, null);
		gridview = (GridView) findViewById(R.id.gridview);
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		et_search = (EditText) findViewById(R.id.et_search);
		scrollview = (PullToRefreshScrollViewExtend) findViewById(R.id.scrollview);
		view_gray = findViewById(R.id.view_gray);
		rl_header = (RelativeLayout) findViewById(R.id.rl_header);
		tv_shopcart_num = (TextView) findViewById(R.id.tv_shopcart_num);
		view_bottom = findViewById(R.id.view_bottom);
		rl_change =  (RelativeLayout) findViewById(R.id.rl_change);
		iv_productchange_confirm = (ImageView) findViewById(R.id.iv_productchange_confirm);
		carouselView = (CarouseAdlView) findViewById(R.id.carouselView);
		iv_one_pay = (ImageView) findViewById(R.id.iv_one_pay);
		tv_luck_msg = (TextView) findViewById(R.id.tv_luck_msg);
	}
	/**
	 * Opens the category screen with request code 1, and onActivityResult handles that code.
	 */
	public void onCLickLeftMenu(View v) {
		startActivityForResult(new Intent(this,ProductCategoryActivity.class), 1);
		overridePendingTransition(R.anim.anim_left_in_h, R.anim.anim_left_out);
	}
	public void onClickRightMenu(View v) {
		startActivity(new Intent(context, ShopcartActivity.class));
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 0;
		getProductListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Moves to the next page before the request; the response handler steps back if the server
		// rejects it.
		page++;
		getProductListData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		// Handles results from the category screen. A non-empty "search" extra takes priority over
		// "type" and becomes a name-only query.
		if (requestCode == 1 && data != null) {
			String type = data.getStringExtra("type");
			String search = data.getStringExtra("search");
			if (TextUtils.isEmpty(search)) {
				// "all" clears every filter, and "new" keeps the current map as it is. The two
				// price choices set "orderby" to DESC or ASC, and any other type is sent as
				// "type". Each choice reloads from page 0.
				if ("all".equals(type)) {
					map = new MyMap();
					reGetData();
				}else if ("new".equals(type)) {
					reGetData();
				}else if ("price_down".equals(type)) {
					map = new MyMap();
					map.put("orderby", "DESC");
					reGetData();
				}else if ("price_up".equals(type)) {
					map = new MyMap();
					map.put("orderby", "ASC");
					reGetData();
				}else {
					map =new MyMap();
					map.put("type", type);
					reGetData();
				}
			}else {
				map = new MyMap();
				map.put("name", search);
				onPullDownToRefresh(scrollview);
			}
		}
	}
	/**
	 * Restarts paging so the reload replaces the list rather than appending to it.
	 */
	private void reGetData() {
		page = 0;
		getProductListData();
	}
	public void onClickToShopcart(View v) {
		startActivity(new Intent(context,ShopcartActivity.class));
	}
	public void hideSoftboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the decor view's window token, and only when the input method
		// service reports it is active.
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView() .getWindowToken(), 0);
		}
	}
	/**
	 * 获取购物车数量
	 */
	private void getShopcartCount() {
		// Posts an empty body and writes the returned count to the cart badge on code "1";
		// failures leave the badge unchanged.
		MyMap map = new MyMap();
		try {
			HttpUtil.post(context, "http://app.shop.example/item/cartnums", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.v("things", response.toString());
							try {
								if ("1".equals(response.getString("code"))) {
									int count = response.getInt("count");
									tv_shopcart_num.setText(count+"");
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

	public void onClickPlay(View view) {
		startActivity(new Intent(context,VideoPlayActivity.class));
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so the badge is refreshed
		// each time the user returns to this screen.
		super.onResume();
		getShopcartCount();
	}

	

}
