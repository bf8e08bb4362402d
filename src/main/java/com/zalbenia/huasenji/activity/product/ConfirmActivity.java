/*
 * Builds the order confirmation screen: it loads the order summary from the server, shows items,
 * gifts, address, coupons, red packets, balance, freight and token count, and recomputes the
 * amount due locally as choices change. getConfirmData posts the intent's product choice plus an
 * optional "rpmoney" flag. It fills the shared price fields (total_productAccount, deduct,
 * transAccount, isDeductBig, isCanpay) and ends with calculateAccount. Adapter callbacks and
 * checkbox listeners update the selected amounts and call calculateAccount again, while the token
 * and luck boxes refetch the data when rpmoney is 1. createOrder submits the checked options, and
 * the address and invoice screens feed back through onActivityResult.
 */
package com.zalbenia.huasenji.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.activity.my.address.AddressActivity;
import com.zalbenia.huasenji.activity.my.order.OrderActivity;
import com.zalbenia.huasenji.adapter.CoupounsAdapter;
import com.zalbenia.huasenji.adapter.RedPackageConfirmAdapter;
import com.zalbenia.huasenji.adapter.product.ConfirmOrderAdapter;
import com.zalbenia.huasenji.bean.AddressBean;
import com.zalbenia.huasenji.bean.ConfirmOrderBean;
import com.zalbenia.huasenji.bean.CouponsBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.redpack.GetredpackageBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.MyGridView;
import com.zalbenia.huasenji.view.MyListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmActivity extends BaseActivity {
	private MyListView list_order;
	private RelativeLayout rl_dikouquan_dikou;
	private RelativeLayout rl_red_dikou;
	private MyListView list_gift;
	private TextView tv_phone;
	private TextView tv_red_dikou;
	private TextView tv_diyongquan;
	private TextView tv_address;
	private ImageView iv_goto_pay;
	private MyListView listview_discount;
	private TextView tv_fapiao;
	private CheckBox cb_coupons_ticket;
	private CheckBox cb_deduct;
	private CheckBox cb_redpackage;
	private CheckBox cb_hastoken;
	private TextView tv_account;
	private TextView tv_diyong;
	private TextView tv_needpay;
	private MyGridView gridview_redpackage;
	private TextView tv_gift_title;
	private TextView tv_trans_account;
	private RelativeLayout rl_header;
	private RelativeLayout rl_discount;
	private RelativeLayout rl_redbag;
	private CheckBox  cb_luck_pai;
	private RelativeLayout rl_dikou;
	private RelativeLayout rl_yuedikou;

	private RelativeLayout rl_luck_pai;

	/**
	 * These amounts come from the confirm response or from list selections and are read by
	 * calculateAccount; they stay 0 until set, so a checked box with nothing selected subtracts 0.
	 */
	private double total_productAccount;// 商品总金额
	private double redpackage;// 红包金额
	private int redpackageId;// 红包id
	private double deduct;// 余额抵扣
	private double diyongquan;// 抵用券抵扣
	private double transAccount;// 邮费
	private int diyongquanId;// 抵用券id
	/**
	 * Set from the response's token count, true only when it is above 0; until the first
	 * successful response it is false, so the pay button only shows the shortage toast.
	 */
	private boolean isCanpay;

	/**
	 * Server flag from the confirm response, -1 until the first successful one; the token and luck
	 * listeners only link the two boxes and refetch when it equals 1.
	 */
	private int rpmoney=-1;
	/**
	 * Lets the first successful response only set rl_luck_pai's visibility, while every later
	 * response runs flushByRpmoney instead.
	 */
	private boolean isFirstGetData=true;
	private RedPackageConfirmAdapter redAdapter;
	boolean isShowDiscount, isShowRedbag;

	/**
	 * True when the available balance is at least the goods total; calculateAccount then uses only
	 * what coupon and red packet leave, and the user pays only freight.
	 */
	private boolean isDeductBig;

	/**
	 * Points at the latest created instance from onCreate; nothing here clears it.
	 */
	public static ConfirmActivity activity;
	private CoupounsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		activity = this;
		initView();
		initData();
		initEvent();
		showNinePop(rl_header);
	}


	private void initView() {
		list_order = (MyListView) findViewById(R.id.list_order);
		rl_dikouquan_dikou = (RelativeLayout) findViewById(R.id.rl_dikouquan_dikou);
		rl_red_dikou = (RelativeLayout) findViewById(R.id.rl_red_dikou);
		list_gift = (MyListView) findViewById(R.id.list_gift);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_red_dikou = (TextView) findViewById(R.id.tv_red_dikou);
		tv_diyongquan = (TextView) findViewById(R.id.tv_diyongquan);
		tv_address = (TextView) findViewById(R.id.tv_address);
		iv_goto_pay = (ImageView) findViewById(R.id.iv_goto_pay);
		listview_discount = (MyListView) findViewById(R.id.listview_discount);
		tv_fapiao = (TextView) findViewById(R.id.tv_fapiao);
		cb_coupons_ticket = (CheckBox) findViewById(R.id.cb_coupons_ticket);
		cb_deduct = (CheckBox) findViewById(R.id.cb_deduct);
		cb_redpackage = (CheckBox) findViewById(R.id.cb_redpackage);
		cb_hastoken = (CheckBox) findViewById(R.id.cb_hastoken);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_diyong = (TextView) findViewById(R.id.tv_diyong);
		tv_needpay = (TextView) findViewById(R.id.tv_needpay);
		gridview_redpackage = (MyGridView) findViewById(R.id.gridview_redpackage);
		tv_gift_title = (TextView) findViewById(R.id.tv_gift_title);
		tv_trans_account = (TextView) findViewById(R.id.tv_trans_account);
		rl_header = (RelativeLayout) findViewById(R.id.rl_header);
		rl_discount = (RelativeLayout) findViewById(R.id.rl_discount);
		rl_redbag = (RelativeLayout) findViewById(R.id.rl_redbag);
		cb_luck_pai = (CheckBox) findViewById(R.id.cb_luck_pai);
		rl_dikou = (RelativeLayout) findViewById(R.id.rl_dikou);
		rl_yuedikou = (RelativeLayout) findViewById(R.id.rl_yuedikou);
		rl_luck_pai = (RelativeLayout) findViewById(R.id.rl_luck_pai);
	}

	private void initData() {
		getConfirmData();
	}

	/**
	 * 获取确认订单页数据
	 */
	private void getConfirmData() {
		try {
			// The four extras describe one product; unless all are present (num not 0, colorId not
			// -1, both ids non-null) none are sent, and the body holds at most the rpmoney flag.
			int num=getIntent().getIntExtra("num", 0);
			String sizeId=getIntent().getStringExtra("sizeId");
			int colorId=getIntent().getIntExtra("colorId",-1);
			String productId=getIntent().getStringExtra("productId");
			MyMap map=new MyMap();
			// The luck box starts unchecked, so the first request never carries rpmoney; refetches
			// from the token and luck listeners send it while luck is checked.
			if (cb_luck_pai.isChecked()) {
				map.put("rpmoney", 1);
			}

			if (num!=0 && sizeId!=null && colorId!=-1 && productId!=null) {
				map.put("nums",num );
				map.put("pid", productId);
				map.put("cid", colorId);
				map.put("size",sizeId );
			}

			Log.v("confirm", JSON.toJSONString(map));
			dialog.show();

			// The body is the map as UTF-8 JSON; the handler runs later, so the price fields only
			// hold server values after onSuccess.
			HttpUtil.post(context, "http://app.shop.example/item/confirm",
					new ByteArrayEntity(JSON.toJSONString(map).getBytes(
							"UTF-8")), new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								dialog.dismiss();
								Log.v("confirm", response.toString());
								// Any other code leaves fields and views unchanged, with the
								// dialog already dismissed and no message shown.
								if (Constant.OK == response.getInt("code")) {
									//商品总金额
									total_productAccount=response.getDouble("totalprice");
									//商品信息
									List<ConfirmOrderBean> listCartInfo=JSON.parseArray(response.getString("cartinfo"), ConfirmOrderBean.class);
									// setlistCartInfo shows the goods total as subtotal and amount
									// due; calculateAccount replaces the amount due at the end of
									// this block.
									if (listCartInfo!=null) {
										setlistCartInfo(listCartInfo);
									}
									//是否开启拼红包
									rpmoney=response.getInt("rpmoney");
									//初始设置，并非点击后
									if(isFirstGetData){
										isFirstGetData=false;
										if (rpmoney==0) {
											rl_luck_pai.setVisibility(View.GONE);
										}else {
											rl_luck_pai.setVisibility(View.VISIBLE);
										}

									}
									//拼红包或取消后，调整抵用券，余额抵扣等项
									else {
										// The coupon and red packet visibility set further down
										// runs after this and decides those two rows for this
										// response.
										flushByRpmoney();
									}
									//收货地址
									tv_address.setText("" + response
											.getJSONObject("address").getString("address"));
									// org.json's getString turns a JSON null into the text "null",
									// so that text is checked for and replaced with an empty
									// string for both name and phone.
									String jsonName  = response
											.getJSONObject("address").getString("name");

									Log.d("jsonAdddress",response.getString("address")+"=="+response
											.getJSONObject("address").getString("name"));
									String name = "";
									if(jsonName!=null&&!jsonName.equals("null")) {
										name = jsonName;
										Log.d("name",name+"===");
									}else{
										Log.d("name",name+"=??=");
									}
									String phone = "";
									String jsonPhone = response
											.getJSONObject("address").getString("phone");
									if(jsonPhone!=null&&!jsonPhone.equals("null")) {
										phone = jsonPhone;
										Log.d("phone",phone+"===");
									}
									Log.d("name+phone",name+"     "+phone);
									//手机号和姓名
									tv_phone.setText(name+"    "+phone);
									//抵用卷
									Log.v("coupons", response.getString("coupons"));
									List<CouponsBean> listCoupouns=JSON.parseArray(response.getString("coupons"), CouponsBean.class);
									// The coupon section is shown only for a non-empty list; an
									// empty or null list hides it and keeps the previous adapter
									// and selection.
									if (listCoupouns!=null&&listCoupouns.size()>0) {
										setlistCoupouns(listCoupouns);
										rl_discount.setVisibility(View.VISIBLE);
									}else {
										rl_discount.setVisibility(View.GONE);
									}

									//红包
									if(! "false".equals(response.getString("redpackage"))){
										List<GetredpackageBean> listRedpackage=JSON.parseArray(response.getString("redpackage"), GetredpackageBean.class);

										if (listRedpackage!=null&&listRedpackage.size()>0) {
											setlistRedpackage(listRedpackage);
											rl_redbag.setVisibility(View.VISIBLE);
										}else {
											rl_redbag.setVisibility(View.GONE);
										}
									}
									else {
										rl_redbag.setVisibility(View.GONE);
									}
									//赠品
									List<ConfirmOrderBean> listGift=JSON.parseArray(response.getString("gift"), ConfirmOrderBean.class);
									// With no gifts only the title is hidden; list_gift keeps
									// whatever adapter it had.
									if (listGift!=null&&listGift.size()>0) {
										tv_gift_title.setVisibility(View.VISIBLE);
										list_gift.setAdapter(new ConfirmOrderAdapter(context, listGift));
									}else {
										tv_gift_title.setVisibility(View.GONE);
									}


									//余额抵扣
									deduct=response.getDouble("deduct");
									cb_deduct.setText(deduct+"元");
									if(cb_deduct.isChecked()){

									}
									//发票
									tv_fapiao.setText(TextUtils.isEmpty(response.getString("fapiao"))?"无":response.getString("fapiao"));
									//邮费
									transAccount=response.getDouble("freight");
									tv_trans_account.setText(transAccount+"元");

									//余额抵扣是否不小于商品总价
									if (deduct<total_productAccount) {
										isDeductBig=false;
									}else {
										isDeductBig=true;

									}
									//有花生令牌才可购买
									if (response.getDouble("token")>0) {
										isCanpay=true;
									}else {
										isCanpay=false;
									}



									cb_hastoken.setText("可用令牌"+response.getString("token")+"枚");

									// Recomputes the amount due from the new values and the
									// current checkbox states.
									calculateAccount();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							// Failures only dismiss the dialog; the screen keeps its previous
							// values.
							dialog.dismiss();
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							dialog.dismiss();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback stores the chosen red packet's amount and id; it recomputes only if the box is
	 * already checked, because checking the box later recomputes through its listener.
	 */
	private void setlistRedpackage(final List<GetredpackageBean>listRedpackage) {
		redAdapter=new RedPackageConfirmAdapter(context,listRedpackage);
		gridview_redpackage.setAdapter(redAdapter);
		redAdapter.setCallBack(new RedPackageConfirmAdapter.RedCallBack() {
			@Override
			public void getSelectItem(int position) {
				cb_redpackage.setText(listRedpackage.get(position).getBmoney()+"元");
				/**
				 * 红包
				 */
				redpackage=Double.parseDouble(listRedpackage.get(position).getBmoney());
				redpackageId=listRedpackage.get(position).getId();
				if (cb_redpackage.isChecked()) {
					calculateAccount();
					//红包抵扣
					tv_red_dikou.setText("￥"+redpackage);
				}
			}
		});

	}
	/**
	 * Same pattern as the red packet list: a selection stores amount and id, updates the label
	 * with amount and minimum spend, and recomputes only when the box is checked.
	 */
	private void setlistCoupouns(final List<CouponsBean>listCoupouns) {
		//抵用券
		adapter=new CoupounsAdapter(context, listCoupouns);
		listview_discount.setAdapter(adapter);
		adapter.setCallBack(new CoupounsAdapter.CoupounsCallBack() {
			@Override
			public void getSelectItem(int position) {
				cb_coupons_ticket.setText("抵扣"+listCoupouns.get(position).getTmoney()+"元，满"+listCoupouns.get(position).getBmoney()+"可用");
				//抵用券
				 diyongquan=listCoupouns.get(position).getTmoney();
				 diyongquanId=listCoupouns.get(position).getId();
				if (cb_coupons_ticket.isChecked()) {
					calculateAccount();

					tv_diyongquan.setText("￥"+diyongquan);
				}
			}
		});
	}
	/**
	 * 设置订单商品信息
	 * @param listCartInfo
	 */
	private void setlistCartInfo(List<ConfirmOrderBean> listCartInfo) {
		// Shows the goods total as both subtotal and amount due before any deductions are applied.
		ConfirmOrderAdapter adapter=new ConfirmOrderAdapter(context, listCartInfo);
		list_order.setAdapter(adapter);
		tv_account.setText("￥"+total_productAccount);
		tv_needpay.setText("￥"+total_productAccount);
	}



	/**
	 * 设置多选框点击监听
	 */
	private void initEvent() {
		/**
		 * 点击下一步
		 */
		iv_goto_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isCanpay reflects the latest confirm response, so a tap before any response
				// arrives only shows the toast.
				if (isCanpay) {
					createOrder();
				}else {
					ToastUtil.showToast("您的花生令牌不足，暂时无法购买");
				}
			}
		});
		/**
		 * 点击抵用券多选
		 */
		cb_coupons_ticket
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// The row shows diyongquan, which is still 0 if no coupon has been picked
						// from the list.
						if (isChecked) {
							rl_dikouquan_dikou.setVisibility(View.VISIBLE);
						}else {
							rl_dikouquan_dikou.setVisibility(View.GONE);
						}
						tv_diyongquan.setText("￥"+diyongquan);
						calculateAccount();
					}
				});
		/**
		 * 点击红包点击多选
		 */
		cb_redpackage
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							rl_red_dikou.setVisibility(View.VISIBLE);
						}else {
							rl_red_dikou.setVisibility(View.GONE);
						}
						tv_red_dikou.setText("￥"+redpackage);
						calculateAccount();
						Log.d("big_s","cal");
					}
				});
		/**
		 * 点击余额多选
		 */
		cb_deduct
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Only the label is reset here; unchecking leaves it, and calculateAccount
						// then ignores the balance.
						if (isChecked) {
							cb_deduct.setText(deduct+"元");
						}
						calculateAccount();
					}
				});
		/**
		 * 花生令牌
		 */
		findViewById(R.id.tv_token).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(context, LingpaiMsgActivity.class));
			}
		});

		// When rpmoney is 1, the token and luck boxes are kept opposite; if the other box actually
		// changes, its listener also calls getConfirmData, so one click can send two confirm
		// requests.
		cb_hastoken.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d("ischecked   cb_hastoken",isChecked+"=====");

				//如果开启了拼红包，可选择是否使用令牌
				if(rpmoney==1) {
					//中奖战士互斥问题
					cb_luck_pai.setChecked(!isChecked);

					getConfirmData();
				}
				//不中奖强制使用令牌
				else  {
					// Without the luck option the token box is forced back on; setChecked(true)
					// re-enters this listener with true, which changes nothing further.
					if (!cb_hastoken.isChecked()) {
						cb_hastoken.setChecked(true);

					}
				}


			}
		});
		/**
		 * 是否只支持令牌
		 */
		cb_luck_pai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d("ischecked   cb_luck_pai",isChecked+"=====");
				// Mirrors the token listener; its setChecked on the token box re-enters that
				// listener, which sets this box to the value it already has, so the loop stops
				// after one round.
				if(rpmoney==1) {
					//成为战士与使用花生令牌的互斥问题
					cb_hastoken.setChecked(!isChecked);

					getConfirmData();


				}
				//未开启拼红包时不能成为战士
				else {
					// Without the luck option the box is forced off; the re-entered call with
					// false sets false again and stops.
					cb_luck_pai.setChecked(false);

				}
			}
		});

	}


	/**
	 * 底部金额
	 */
	private void calculateAccount() {
		// Example: total 100, coupon 10, red packet 5, balance 30 checked, freight 8, isDeductBig
		// false: needpay = 100-30-5-10 = 55, plus 8 = 63, and the balance line shows 30.
		double total=total_productAccount;
		double diYong=0;//抵用券
		if (cb_coupons_ticket.isChecked()) {
			diYong=diyongquan;
		}else {
			diYong=0;
		}
		double redPack=0;//红包
		if (cb_redpackage.isChecked()) {
			redPack=redpackage;
		}else {
			redPack=0;
		}
		double ye=0;//余额
		if (cb_deduct.isChecked()) {
			ye=deduct;
		}else {
			ye=0;
		}

		double needpay=0;//还需支付
		//勾选了余额抵扣且余额抵扣总额不小于商品总额
		if (isDeductBig && cb_deduct.isChecked()) {
			ye=total_productAccount-redPack-diYong;
			if (ye<=0) {
				ye=0;
			}
			needpay=transAccount;
		}
		//余额抵扣总额小于商品总额
		else {
			needpay=total_productAccount-ye-redPack-diYong;
			// Deductions never reduce the freight: the goods part is clamped at 0 before freight
			// is added.
			if (needpay<0) {
				needpay=0;
			}
			needpay=needpay+transAccount;
		}
		// tv_diyong shows the balance actually used, which in the large-balance case is the capped
		// amount, not the full balance.
		tv_diyong.setText("￥"+ye);
		tv_needpay.setText("￥"+needpay);
	}

	/**
	 * 提交订单
	 */
	private void createOrder() {
		MyMap map=new MyMap();
		// The balance flag is always sent as 1 or 0, while coupon and red packet ids are sent only
		// when their boxes are checked, whatever rows are visible.
		map.put("deduct", cb_deduct.isChecked()?1:0);

		//选中抵用券时才提交
		if (cb_coupons_ticket.isChecked()) {
			map.put("did", diyongquanId);
		}
		//选中红包时才提交
		if (cb_redpackage.isChecked()) {
			map.put("rid", redpackageId);
		}
		//判断是否是战士
		if (cb_luck_pai.isChecked()) {
			map.put("rpmoney",1);
		}
		// The invoice text is sent exactly as shown, including the "无" placeholder.
		map.put("fapiao", tv_fapiao.getText().toString());
		try {
			Log.d("topau",JSON.toJSONString(map));

			dialog.show();

			HttpUtil.post(this, "http://app.shop.example/item/pay",
					new ByteArrayEntity(JSON.toJSONString(map)
							.getBytes("UTF-8")), new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								dialog.dismiss();
								Log.v("pay", response.toString());
								// This compares against the literal 1; any other code leaves the
								// screen open with the dialog dismissed and no message.
								if (1 == response.getInt("code")) {
									//还需支付，跳转到支付页
									if (response.getJSONObject("orderinfo").getDouble("money")>0) {
										startActivity(new Intent(context,
												GotoPayActivity.class)
												.putExtra("flag", 1001)
												.putExtra(
														"deduct",
														cb_deduct
																.isChecked() ? 1
																: 0)
												.putExtra(
														"did",
														cb_coupons_ticket
																.isChecked() ? diyongquanId
																: 0)
												.putExtra(
														"rid",
														cb_redpackage
																.isChecked() ? redpackageId
																: 0)
												.putExtra(
														"fapiao",
														tv_fapiao.getText()
																.toString())
												.putExtra(
														"order",
														response.getJSONObject(
																"orderinfo")
																.getString(
																		"order"))
												.putExtra(
														"businesstype",
														response.getJSONObject(
																"orderinfo")
																.getInt("businesstype"))
												.putExtra(
														"money",
														response.getJSONObject(
																"orderinfo")
																.getDouble(
																		"money")));
									}
									//全部抵扣无需支付，直接到订单页
									else {
										startActivity(new Intent(context,
												OrderActivity.class));
									}
									// The screen closes after either navigation, so going back
									// does not return to this confirmation.
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							Log.v("faile", String.valueOf(errorResponse));
							dialog.dismiss();
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							dialog.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * 到购物车
	 */
	public void onClickToShopcart(View view) {
		startActivity(new Intent(this, ShopcartActivity.class));
	}

	/**
	 * Behaves exactly like onClickAddress: opens the address list with request code 2 and "from"
	 * set to "confirm".
	 */
	public void onClickForeign(View view) {
//跳转到收货地址
		Intent intent = new Intent(this, AddressActivity.class);
		startActivityForResult(intent.putExtra("from", "confirm"), 2);
	}

	/**
	 * 到收货地址
	 */
	public void onClickAddress(View view) {
//跳转到收货地址
		Intent intent = new Intent(this, AddressActivity.class);
		startActivityForResult(intent.putExtra("from", "confirm"), 2);
	}

	/**
	 * 读取发票信息
	 */
	public void onClickInvoice(View view) {
//跳转到发票页
		startActivityForResult(new Intent(this, InvoiceActivity.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; any returned Intent with the expected extra is applied,
		// and a null Intent is ignored.
		if (requestCode == 1) {
			if (data != null) {
				String fapiao = data.getStringExtra("fapiao");
				tv_fapiao.setText(fapiao);
			}
		} else if (requestCode == 2) {
			if (data != null) {
				// The address comes back as a Serializable extra; a missing one leaves the current
				// address.
				AddressBean address = (AddressBean) data.getSerializableExtra("address");
				if (address != null) {
					selectAddress(address);
				}
			}

		}

	}

	/**
	 * 获取选择的地址
	 */
	private void selectAddress(final AddressBean addressBean) {
		try {
			Map<String,Object> map=new MyMap();
			// Tells the server which saved address to use; the screen updates only after the
			// server accepts it.
			map.put("aid",addressBean.getId());
			HttpUtil.post(this, "http://app.shop.example/item/chooseasddress",
					new ByteArrayEntity(JSON.toJSONString(map)
							.getBytes("UTF-8")), new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								Log.v("address", response.toString());
								if (Constant.OK == response.getInt("code")) {
									String addresStr;
									// Country code "1" builds the address from province, city,
									// county and detail; any other code uses the country name plus
									// detail.
									if ("1".equals(addressBean.getCountrycode())) {
										addresStr = addressBean.getProvince() + addressBean.getCity() + addressBean.getCounty() + addressBean.getDetail();
									} else {
										addresStr = addressBean.getCountryname() + addressBean.getDetail();
									}
//刷新收货地址
									getConfirmData();
									tv_address.setText(addresStr);
									tv_phone.setText(addressBean.getName() + "    " + addressBean.getPhone());

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							// Failure is only logged; no dialog was shown for this request, so
							// none is dismissed.
							Log.v("faile", String.valueOf(errorResponse));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 点击显示或隐藏抵用券
	 */
	public void onClickDiscount(View view) {
		// Each tap flips the coupon list; flushByRpmoney may hide it without changing this flag.
		isShowDiscount = !isShowDiscount;
		if(isShowDiscount){
			listview_discount.setVisibility(View.VISIBLE);
		}else{
			listview_discount.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击显示或隐藏红包
	 */
	public void onClickRedbag(View view) {
		isShowRedbag = !isShowRedbag;
		if(isShowRedbag){
			gridview_redpackage.setVisibility(View.VISIBLE);
		}else{
			gridview_redpackage.setVisibility(View.GONE);
		}

	}
	/**
	 * 根据是否拼红包调整界面
	 */
	private void flushByRpmoney() {

		Log.d("rbmoney", rpmoney + "=================");
		// Both lists are collapsed on every refetch after the first, whatever the luck state.
		listview_discount.setVisibility(View.GONE);
		gridview_redpackage.setVisibility(View.GONE);
		// Luck checked hides the coupon, red packet and balance sections, but their checkboxes
		// keep their state, so calculateAccount and createOrder still use them.
		if (cb_luck_pai.isChecked()) {

			rl_discount.setVisibility(View.GONE);
			rl_redbag.setVisibility(View.GONE);
			rl_dikou.setVisibility(View.GONE);
			rl_yuedikou.setVisibility(View.GONE);
			rl_dikouquan_dikou.setVisibility(View.GONE);
			rl_red_dikou.setVisibility(View.GONE);
		} else {
			rl_discount.setVisibility(View.VISIBLE);
			rl_redbag.setVisibility(View.VISIBLE);
			rl_dikou.setVisibility(View.VISIBLE);
			rl_yuedikou.setVisibility(View.VISIBLE);
			// With luck off, the deduction rows follow their checkboxes, matching what the
			// checkbox listeners show.
			rl_dikouquan_dikou.setVisibility(cb_coupons_ticket.isChecked()?View.VISIBLE:View.GONE);
			rl_red_dikou.setVisibility(cb_redpackage.isChecked()?View.VISIBLE:View.GONE);
		}
	}

}
