/*
 * Shows the payment screen for an order whose number, amount and business type arrive as intent
 * extras, and turns a channel button into a charge request. The channel buttons go through pay(),
 * which posts the order as JSON and hands the server's reply, as the charge, to the Ping++
 * PaymentActivity through startActivityForResult. onActivityResult reads the pay_result extra and
 * shows a toast; on success it closes this screen along with any open confirm or recharge screen.
 * The cmb button instead fetches a web payment URL and opens UniPayActivity. Backing out opens the
 * order list for business type 1.
 */
package com.zalbenia.huasenji.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.activity.my.RechargeActivity;
import com.zalbenia.huasenji.activity.my.order.OrderActivity;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GotoPayActivity extends BaseActivity {


    /**
     * onActivityResult matches this request code to recognise the payment screen's reply, so both
     * places must keep using this field.
     */
    private int REQUEST_CODE_PAYMENT = 0x123;

/**
 * onCreate sets this to true when the "flag" extra is non-zero; a missing extra counts as 0, which
 * gives false.
 */
private boolean isFinishToOrder;

    private static String YOUR_URL = "https://api.flowers.example/payment/pay";

    /**
     * Only postJson, called from PaymentTask, posts to this endpoint; pay() and onClickUnipayu
     * post to their own literal addresses.
     */
    public static final String URL = YOUR_URL;
    //    银联渠道
    private static final String CHANNEL_UPACP = "upacp";
    //    微信渠道
    private static final String CHANNEL_WECHAT = "wx";
    //     支付宝渠道

    private static final String CHANNEL_ALIPAY = "alipay";
    //    百度渠道
    private static final String CHANNEL_BFB = "bfb";
    //    京东渠道
    private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";

    /**
     * This and the constants above are the codes sent as the "channel" field; the click handlers
     * here pass only the wx and alipay ones to pay().
     */
    private static final String CHANNEL_QPAY = "qpay";


    private RelativeLayout rl_header;
    /**
     * onCreate overwrites the default of 1 with the "businesstype" extra, or 0 when it is absent;
     * onActivityResult compares this field with 4.
     */
    private int businessType=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_topay);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        showNinePop(rl_header);
        if(getIntent().getIntExtra("flag",0)!=0){
            isFinishToOrder=true;
        }else {
            isFinishToOrder=false;
        }
        businessType = getIntent().getIntExtra("businesstype", 0);
    }

    /**
     * 微信支付
     */
    public void onClickPay(View view) {
        pay(CHANNEL_WECHAT);
    }


    /**
     * Builds the request from the launching intent: the order number, the amount (0.0 when "money"
     * is missing), the business type and the chosen channel. The reply JSON goes unchanged to
     * PaymentActivity as the charge, and that screen's outcome returns through onActivityResult
     * with REQUEST_CODE_PAYMENT.
     */
    private void pay(String channel) {
        MyMap map = new MyMap();
        map.put("orderNo", getIntent().getStringExtra("order"));
        map.put("amount", getIntent().getDoubleExtra("money", 0.00));
        map.put("channel", channel);
        map.put("businesstype", getIntent().getIntExtra("businesstype", 0));
        Log.d("json", JSON.toJSONString(map));
        try {
            // getBytes declares the checked UnsupportedEncodingException, which is why the call
            // sits in a try; the catch only prints the stack trace, and then no request is sent.
            HttpUtil.post(this, "https://app.flowers.example/payment/pay", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            com.zalbenia.huasenji.util.Log.v("pay", response.toString());

                            Intent intent = new Intent(GotoPayActivity.this, PaymentActivity.class);
                            intent.putExtra(PaymentActivity.EXTRA_CHARGE, response.toString());
                            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable
                                throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            // A failed request is only logged: no toast is shown and the screen
                            // stays open.
                            com.zalbenia.huasenji.util.Log.v("faile", String.valueOf(errorResponse));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 支付宝支付
     */
    public void onClickPay_zhifubao(View view) {
        pay(CHANNEL_ALIPAY);
    }

    /**
     * 获取网页支付地址并打开支付页面
     */
    public void onClickUnipayu(View view) {
        // Sends the same body as pay(), but with the fixed channel "cmb" and a different endpoint;
        // the reply should carry code 1 and data.payUrl.
        MyMap map = new MyMap();
        map.put("orderNo", getIntent().getStringExtra("order"));
        double price = getIntent().getDoubleExtra("money", 0.00);
        map.put("amount", price);
        map.put("channel", "cmb");
        map.put("businesstype", getIntent().getIntExtra("businesstype", 0));
        try {
            HttpUtil.post(context, "https://app.flowers.example/cmbpay/payurl", new ByteArrayEntity(JSON.toJSONString(map).getBytes
                    ("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // A code other than 1 is ignored, and a missing data or payUrl key throws
                        // JSONException, which is only logged; in both cases this screen stays
                        // open. On success this screen finishes right after starting
                        // UniPayActivity, so that payment's result does not come back through
                        // onActivityResult.
                        if (response.getInt("code") == 1) {
                            String payUrl = response.getJSONObject("data").getString("payUrl");
                            startActivity(new Intent(context, UniPayActivity.class)
                                    .putExtra("payurl", payUrl));
                            finish();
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

    /**
     * Runs the charge request off the UI thread: doInBackground turns a PaymentRequest into JSON
     * with Gson and posts it with the blocking postJson, and onPostExecute, back on the UI thread,
     * passes the returned charge to Pingpp.createPayment.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            // Only the first argument is read, so execute needs at least one PaymentRequest or
            // this index throws.
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);

            try {
                data = postJson(URL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null here means postJson threw, and onPostExecute treats that as the error case.
            return data;
        }

        @Override
        protected void onPostExecute(String data) {


            if (data == null) {
                Log.i("请求出错", "请检查URL");
            } else {
                Log.d("charge", data);
                Pingpp.createPayment(GotoPayActivity.this,
                        data,
                        "qwalletXXXXXXX");
            }
        }

    }

    /**
     * Sends a JSON string with a blocking OkHttp POST on a new client for each call, so it must
     * not run on the main thread; PaymentTask calls it from doInBackground. The body is returned
     * whatever the HTTP status, and network failures come out as IOException.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled; any other result code, such as RESULT_CANCELED when the
            // user backs out, leaves this screen open with no message.
            if (resultCode == Activity.RESULT_OK) {
                // pay_result holds one of the four strings listed below; any other value, null
                // included, matches no branch and shows no toast.
                String result = data.getExtras().getString("pay_result");
                Log.i("data",data.getExtras().getString("result")+">><<<"+data.getExtras().getInt("code"));
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.i("data",result+"==result");
                Log.i("data",errorMsg+"==errorMsg");
                Log.i("data",extraMsg+"==extraMsg");

            /* 处理返回值
            "success" - 支付成功
            "fail"    - 支付失败
            "cancel"  - 取消支付
            "invalid" - 未检测到支付插件
          */
                if ("success".equals(result)) {
                    ToastUtil.showToast("支付成功");
                    // The first test reads the extra again, and the second reads the field that
                    // onCreate set from the same extra, so the order list opens for business type
                    // 1 or 4. The static references to the other screens are null-checked before
                    // they are finished.
                    if (getIntent().getIntExtra("businesstype", 0) == 1 ||businessType==4) {
                        startActivity(new Intent(context, OrderActivity.class));
                    }
                    finish();
                    //关闭页面
                    if (ConfirmActivity.activity != null) {
                        ConfirmActivity.activity.finish();
                    }
                    if (RechargeActivity.activity != null) {
                        RechargeActivity.activity.finish();
                    }
                } else if ("fail".equals(result)) {
                    ToastUtil.showToast("支付失败");
                } else if ("cancel".equals(result)) {
                    ToastUtil.showToast("支付取消");
                } else if ("invalid".equals(result)) {
                    ToastUtil.showToast("未检测到支付插件");
                }
            }
        }
    }

    /**
     * Gson turns this object into the body that PaymentTask sends, with channel and amount as the
     * JSON keys; amount is an int here, while pay() sends a double.
     */
    class PaymentRequest {

        String channel;
        int amount;

        public PaymentRequest(String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
        }

    }

    @Override
    public void onClickBack(View view) {
        // For business type 1, the order list opens with status 5 before the base class handles
        // the back tap.
        if(getIntent().getIntExtra("businesstype", 0)==1) {
            startActivity(new Intent(this,OrderActivity.class).putExtra("status",5));
        }
        super.onClickBack(view);
    }

    @Override
    public void onBackPressed() {
        // Unlike onClickBack, this runs the base back handling first and starts the order list
        // afterwards; both paths use status 5 for business type 1.
        super.onBackPressed();
        if(getIntent().getIntExtra("businesstype", 0)==1){
            startActivity(new Intent(this,OrderActivity.class).putExtra("status",5));
        }
    }
}
