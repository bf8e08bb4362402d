/*
 * Top-up screen: shows the user's balance, takes a typed amount or a preset picked from a popup,
 * previews the gift, total and resulting balance, and hands the server's order to GotoPayActivity.
 * onCreate shows the whole part of Constant.user's balance, then getData loads the pay options
 * from initpay into chargePayBean, which the preset popup reads by position. Both entry paths
 * write the amount into tv_this_charge, and the charge button posts that text to paymoney. A reply
 * code of "1" yields the payinfo money, business type and order id passed on to GotoPayActivity.
 */
package com.zalbenia.huasenji.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.product.GotoPayActivity;
import com.zalbenia.huasenji.bean.ChargePayBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.ChargePop;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class RechargeActivity extends BaseActivity{
    private RelativeLayout rl_header,rl_select;
    private ImageView iv_common,iv_baoji,iv_charge;
    private RadioButton cb_common,cb_baoji;
    private EditText et_common;
    private TextView tv_baoji,tv_current,this_total,tv_charge_leave,tv_this_give,tv_this_charge;
    /**
     * Set to each new instance in onCreate, so it refers to the most recently created recharge
     * screen.
     */
    public static RechargeActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recharge_new);
        activity = this;
        initView();
        initData();
        showNinePop(rl_header);
        initEvent();
    }

    private void initEvent() {
        et_common.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed amount carries no gift, so the total equals the amount. The new balance
                // adds only the whole part of the current one (0 when no user is loaded), at any
                // length of the amount. For example, typing 50 with a balance of 120.75 shows 170.
                // Emptying the field empties the amount again, so 充值 asks for one.
                if(!TextUtils.isEmpty(s.toString())) {
                    tv_this_charge.setText(s.toString());
                    tv_this_give.setText("0");
                    this_total.setText(s.toString());
                    tv_charge_leave.setText(new BigDecimal(s.toString()).add(new BigDecimal((Constant.user!=null)?Constant.user.getBalance().intValue():0)).toPlainString());
                } else {
                    tv_this_charge.setText("");
                    tv_this_give.setText("");
                    this_total.setText("");
                    // Restores the balance preview to tv_current, the figure initData wrote, so an
                    // emptied field shows no change.
                    tv_charge_leave.setText(tv_current.getText());
                }
            }
        });
        iv_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads tv_this_charge rather than the edit field, so either a typed
                // amount or a preset choice lets postCharge run.
                if(TextUtils.isEmpty(tv_this_charge.getText().toString())){
                    ToastUtil.showToast("请输入充值金额");

                }else{
                    postCharge();
                }
            }
        });
    }

    /**
     * payway is always general and money is the preview text as shown, so a preset amount is sent
     * the same way as a typed one; the gift figures are not sent.
     */
    private void postCharge() {
        MyMap map = new MyMap();
        map.put("payway", "general");
        map.put("money", this.tv_this_charge.getText().toString());
        try {
            dialog.show();
            Log.d("big_s", JSON.toJSONString(map));
            HttpUtil.post(this, "https://app.shop.example/user/paymoney", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("rcha",response.toString());
                    try {
                        dialog.dismiss();
                        if ("1".equals(response.getString("code"))) {
                            // All three values come from payinfo; a missing payinfo or key throws
                            // JSONException, which is caught and logged without starting payment.
                            // GotoPayActivity receives them under the extras money (double),
                            // businesstype (int) and order.
                            double money=response.getJSONObject("payinfo").getDouble("money");
                            int businesstype=response.getJSONObject("payinfo").getInt("businesstype");
                            String orderid=response.getJSONObject("payinfo").getString("orderid");
                            startActivity(new Intent(context, GotoPayActivity.class)
                                    .putExtra("money",money)
                                    .putExtra("businesstype", businesstype)
                                    .putExtra("order", orderid)
                            );
                        } else {
                            ToastUtil.showToast(response.getString("errmsg"));
                        }
                    } catch (JSONException t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Created on the first showChargeSelect call and reused afterwards.
     */
    private ChargePop pop;
    private void showChargeSelect() {
        // The first call only constructs the popup, anchored to rl_select and sized to its
        // measured width; later calls call show() only when isShow() reports it hidden. The
        // callback is set again on every call, replacing the previous one.
        if (pop == null) {
            pop = new ChargePop(context, rl_select,chargePayBean,rl_select.getMeasuredWidth());
        } else if(!pop.isShow()){
            pop.show();
        }
        pop.setCallBack(new ChargePop.ChargeCallback() {
            @Override
            public void setCountry( int posiiton) {
                // Fills the preview from the preset at the given position: charge is its money,
                // give is its gift, total is money plus gift, and the new balance adds both to the
                // whole part of the balance. For example, money 100 and gift 10 with a balance of
                // 120.75 show 110 as total and 230 as new balance.
                tv_this_charge.setText(""+chargePayBean.getPayway().getBaoji().getList().get(posiiton).getMoney());
                tv_baoji.setText(chargePayBean.getPayway().getBaoji().getList().get(posiiton).getMoney()+"      ");
                tv_this_give.setText(""+chargePayBean.getPayway().getBaoji().getList().get(posiiton).getGift());
                this_total.setText(""+(chargePayBean.getPayway().getBaoji().getList().get(posiiton).getMoney()+chargePayBean.getPayway().getBaoji().getList().get(posiiton).getGift()));
                tv_charge_leave.setText(""+(Constant.user.getBalance().intValue()+chargePayBean.getPayway().getBaoji().getList().get(posiiton).getMoney()+chargePayBean.getPayway().getBaoji().getList().get(posiiton).getGift()));
            }
        });
    }

    private void initView() {
        rl_header= (RelativeLayout) findViewById(R.id.rl_header);
        rl_select= (RelativeLayout) findViewById(R.id.rl_select);
        iv_common= (ImageView) findViewById(R.id.iv_common);
        iv_baoji= (ImageView) findViewById(R.id.iv_baoji);
        cb_common= (RadioButton) findViewById(R.id.cb_common);
        cb_baoji= (RadioButton) findViewById(R.id.cb_baoji);
        et_common= (EditText) findViewById(R.id.et_common);
        tv_baoji= (TextView) findViewById(R.id.tv_baoji);
        tv_current= (TextView) findViewById(R.id.tv_current);
        tv_this_charge= (TextView) findViewById(R.id.tv_this_charge);
        this_total= (TextView) findViewById(R.id.this_total);
        tv_charge_leave= (TextView) findViewById(R.id.tv_charge_leave);
        tv_this_give= (TextView) findViewById(R.id.tv_this_give);
        iv_charge= (ImageView) findViewById(R.id.iv_charge);
    }
    /**
     * Set only when initpay returns code "1" and null until then; it is passed to ChargePop and
     * read by its callback.
     */
    private ChargePayBean chargePayBean;
    private void initData() {
        // intValue() drops the fraction, so 120.75 shows as 120, and with no user loaded both
        // fields show 0.
        tv_current.setText(((Constant.user!=null)?Constant.user.getBalance().intValue():0)+"");
        tv_charge_leave.setText(((Constant.user!=null)?Constant.user.getBalance().intValue():0)+"");

        getData();
    }

    /**
     * Posts an empty MyMap to initpay. fastjson parses the whole reply into ChargePayBean, so the
     * bean's shape must match the reply. The outer catch takes only Errors, and the inner one
     * takes a JSONException from reading code or errmsg.
     */
    private void getData() {
        MyMap map=new MyMap();

        try {
            dialog.show();
            HttpUtil.post(this, "https://app.shop.example/user/initpay", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        try{
                            if("1".equals(response.getString("code"))){
                                chargePayBean= JSON.parseObject(response.toString(),ChargePayBean.class);
                            }else{
                                ToastUtil.showToast(response.getString("errmsg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    } catch (Error k) {
                        k.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClickBack(View view) {
        finish();
    }

    /**
     * Overridden with an empty body, so the more action does nothing on this screen.
     */
    @Override
    public void onClickMore(View view) {

    }
}
