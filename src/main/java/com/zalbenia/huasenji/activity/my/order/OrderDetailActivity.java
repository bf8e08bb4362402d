/*
 * Shows one order's details from a JSON-encoded order passed in the launching intent, and offers
 * the actions that fit the order's state. onCreate binds the views, parses the extra into
 * orderBean and fills the views, then installs click handlers; the handlers read orderBean when
 * clicked, so it must be set before any click. A single action image changes meaning by state:
 * cancel, delete, view shipping, or confirm receipt. Each network action sends a JSON body through
 * HttpUtil.post and closes the screen when the response code equals Constant.OK. Exchange and
 * return first open a confirmation dialog, which then starts the matching request screen with the
 * order's identifiers.
 */
package com.zalbenia.huasenji.activity.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.OrderDetailAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.OrderBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.MyListview;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.ExchangeDialog;
import com.zalbenia.huasenji.view.ReturnDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */

public class OrderDetailActivity extends BaseActivity {



    /**
     * Shows the order's line items; its adapter is set only when the order has details.
     */
    private MyListview listview;
    /**
     * Filled once in initData; the text of time is also forwarded as the date to the exchange and
     * return screens.
     */
    private TextView time,order_no,action,tv_zhekou,tv_actualpay,tv_receive_name,tv_address,tv_phone;

    /**
     * iv_accept_c_d is the state-dependent action button; the other two are shown only for
     * signed-for orders whose flags allow them.
     */
    private ImageView iv_accept_c_d,iv_return,iv_exchange;
    /**
     * Parsed from the "order" intent extra in initData and read by every click handler; it is null
     * until initData runs.
     */
    private OrderBean orderBean;
    /**
     * Both dialogs are created on first click and reused on later clicks.
     */
    private ExchangeDialog exchangeDialog;
    private ReturnDialog returnDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail);
        // initView must run before initData, which writes into the views it looks up.
        initView();
        initData();
        initEvent();



    }

    private void initView() {
        listview = (MyListview)findViewById(R.id.listview);
        time = (TextView)findViewById(R.id.time);
        order_no = (TextView)findViewById(R.id.order_no);
        action = (TextView)findViewById(R.id.action);
        tv_zhekou = (TextView)findViewById(R.id.tv_zhekou);
        tv_actualpay = (TextView)findViewById(R.id.tv_actualpay);
        tv_receive_name = (TextView)findViewById(R.id.tv_receive_name);
        tv_address = (TextView)findViewById(R.id.tv_address);
        tv_phone= (TextView)findViewById(R.id.tv_phone);
        iv_accept_c_d = (ImageView)findViewById(R.id.iv_accept_c_d);
        iv_return = (ImageView)findViewById(R.id.iv_return);
        iv_exchange = (ImageView)findViewById(R.id.iv_exchange);

    }

    private void initEvent() {
        //接受订单或者删除订单或者取消订单
        iv_accept_c_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 1 (awaiting shipment) and 10 (unpaid) share the cancel request; cancel
                // sends the order number string, while accept below sends the numeric id.
                if(orderBean.getState()==1 || orderBean.getState()==10){
                    postCancelOrder(orderBean.getOrderid());
                }else if(orderBean.getState()==0){
                    postDeleteOrder(orderBean.getOrderid());
                }else if(orderBean.getState()==2){
                    // State 2 opens tracking with the order number, the date formatted from days
                    // as seconds, and the courier data re-serialized to a JSON string; the
                    // empty-string prefix turns a null result into the text "null".
                    startActivity(new Intent(context, TransActivity.class)
                            .putExtra("order", orderBean.getOrderid())
                            .putExtra("time", formDate(Long.valueOf(orderBean.getDays())))
                            .putExtra("trans", "" + JSON.toJSONString(orderBean.getKdmes())));
                }else if(orderBean.getState()==3){
                    // Matches initData, which shows the button for state 3 only when accept is 1;
                    // otherwise the click does nothing.
                    if(orderBean.getAccept()==1){
                        postAcceptOrder(orderBean.getId());
                    }
                }
            }
        });
        //点击换货
        iv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exchangeDialog==null){
                    exchangeDialog = new ExchangeDialog(context);
                }
                exchangeDialog.show();
                // The callback is set on each click after showing; its finish() runs when the
                // dialog reports confirmation and reads orderBean at that moment.
                exchangeDialog.setCallBack(new ExchangeDialog.AppointSuccessCallBack() {
                    @Override
                    public void finish() {
                        // Passes the order number, the displayed date text and the numeric id; the
                        // return handler below sends the same three extras to its own screen.
                        startActivity(new Intent(context,OrderChangeActivity.class)
                                .putExtra("orderid",orderBean.getOrderid())
                                .putExtra("time",time.getText().toString())
                                .putExtra("oid",orderBean.getId()));
                    }
                });
            }
        });
        //点击退货
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(returnDialog==null){
                    returnDialog = new ReturnDialog(context);
                }
                returnDialog.show();
                returnDialog.setCallBack(new ReturnDialog.AppointSuccessCallBack() {
                    @Override
                    public void finish() {

                        startActivity(new Intent(context,OrderReturnActivity.class)
                                .putExtra("orderid",orderBean.getOrderid())
                                .putExtra("time",time.getText().toString())
                                .putExtra("oid",orderBean.getId()));
                    }
                });


            }
        });
    }

    //发送请求让用户删除订单
    private void postDeleteOrder(String orderid) {
        try {
            // The request body is this map serialized by fastjson, such as {"orderid":...},
            // encoded as UTF-8 bytes.
            MyMap personal = new MyMap();
            personal.put("orderid",orderid);
            // Shown before the request and dismissed in every response callback.
            dialog.show();
            HttpUtil.post(context, "https://app.example/user/hideorder", new ByteArrayEntity(JSON.toJSONString(personal).getBytes(
                    "UTF-8")), new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Dismissed first, so the progress dialog closes even if reading the code
                        // throws JSONException.
                        dialog.dismiss();
                        Log.v("orderaccept", response.toString());
                        // On success the screen closes; on any other code the server's errmsg is
                        // shown and the screen stays open.
                        if( Constant.OK ==response.getInt("code")){
                            ToastUtil.showToast("删除订单成功");
                            finish();
                        }else{

                            ToastUtil.showToast(response.getString("errmsg"));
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
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();

                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    //发送请求让用户接受订单
    private void postAcceptOrder(int oid) {
        try {
            MyMap personal = new MyMap();
            // Keyed by the numeric order id rather than the order number string used by cancel and
            // delete.
            personal.put("oid",oid);
            Log.i("postAcceptOrder",JSON.toJSONString(personal)+"postAcceptOrder");
            dialog.show();
            HttpUtil.post(context, "https://app.example/user/orderaccept", new ByteArrayEntity(JSON.toJSONString(personal).getBytes(
                    "UTF-8")), new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.v("orderaccept", response.toString());
                        // Non-OK codes only dismiss the dialog, with no message to the user.
                        if( Constant.OK ==response.getInt("code")){
                            finish();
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
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();

                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    //发送请求取消订单
    private void postCancelOrder(String orderid) {
        try {
            MyMap personal = new MyMap();
            personal.put("orderid",orderid);
            dialog.show();
            Log.i("cancel",JSON.toJSONString(personal)+"postAcceptOrder");
            // Posts {"orderid":...} to closeorder; the log text reuses the accept label.
            HttpUtil.post(context, "https://app.example/user/closeorder", new ByteArrayEntity(JSON.toJSONString(personal).getBytes(
                    "UTF-8")), new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.v("closeorder", response.toString());
                        // Success shows a toast and closes the screen; other codes leave it open
                        // without a message.
                        if( Constant.OK ==response.getInt("code")){
                            ToastUtil.showToast("取消订单成功");
                            finish();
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
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();

                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }







    //秒级时间戳转为日期字符串
    public static String formDate(Long timestamp) {
        // The input is in seconds, so it is scaled to milliseconds; 86400 becomes 86,400,000 ms,
        // one day after the epoch.
        Date date = new Date(timestamp  * 1000L);
        // A new formatter is built on each call; the result is a four-digit year, month and day
        // joined by dots, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(date);
    }

    private void initData() {
        // The launcher must put the order as a JSON string under "order"; fastjson maps its fields
        // onto OrderBean.
        String jsonString = getIntent().getStringExtra("order");
        //将jsonString 转为orderbean
        orderBean = JSON.parseObject(jsonString,OrderBean.class);
        if(orderBean.getOdetail()!=null){
            listview.setAdapter(new OrderDetailAdapter(context,orderBean.getOdetail(),0));
        }
        // days holds a timestamp in seconds, converted to text by formDate.
        time.setText(formDate(Long.valueOf(orderBean.getDays())));
        order_no.setText("订单号"+orderBean.getOrderid());
        tv_zhekou.setText("折扣:RMB"+orderBean.getDeduction());
        tv_actualpay.setText("实付款:RMB"+orderBean.getPayed());
        tv_receive_name.setText("收件人:" + orderBean.getName());
        tv_address.setText("地址:"+orderBean.getAddress());
        tv_phone.setText("联系电话:"+orderBean.getPhone());
        //根据订单状态设置图片,0 已关闭,1 未发货,2 在途中,3 已签收,10 未付款
        switch (orderBean.getState()){
            // Each case sets the status label and the buttons; a state with no case here leaves
            // the label and buttons as the layout defines them.
            case 0:
                action.setText("已关闭");
                iv_exchange.setVisibility(View.GONE);
                iv_return.setVisibility(View.GONE);
                iv_accept_c_d.setVisibility(View.VISIBLE);
                // The same image view shows a different icon per state, and the click handler in
                // initEvent branches on the same state values.
                iv_accept_c_d.setImageResource(R.mipmap.order_delete);
                break;
            case 1:
                action.setText("等待发货");
                iv_accept_c_d.setImageResource(R.mipmap.cancel_order);
                iv_exchange.setVisibility(View.GONE);
                iv_return.setVisibility(View.GONE);
                iv_accept_c_d.setVisibility(View.VISIBLE);
                break;
            case 2:
                action.setText("在途中");
                iv_accept_c_d.setImageResource(R.mipmap.look_transport);
                iv_exchange.setVisibility(View.GONE);
                iv_return.setVisibility(View.GONE);
                iv_accept_c_d.setVisibility(View.VISIBLE);
                break;
            case 3:
                action.setText("已签收");
                // When accept is not 1, no visibility is changed here, so the three buttons keep
                // the layout's defaults.
                if( orderBean.getAccept()==1){//是否显示收货
                    iv_accept_c_d.setVisibility(View.VISIBLE);
                    //是否显示换货
                    if(orderBean.getExchange()==1){
                        iv_exchange.setVisibility(View.VISIBLE);
                    }else{
                        // INVISIBLE rather than GONE keeps the hidden button's space, so the other
                        // buttons don't shift.
                        iv_exchange.setVisibility(View.INVISIBLE);
                    }
                    //是否显示退货
                    if(orderBean.getRecall()==1){
                        iv_return.setVisibility(View.VISIBLE);
                    }else{

                        iv_return.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 10:
                action.setText("未付款");
                // Unpaid orders reuse the cancel icon and, in initEvent, the same cancel request
                // as state 1.
                iv_accept_c_d.setVisibility(View.VISIBLE);
                iv_accept_c_d.setImageResource(R.mipmap.cancel_order);
                iv_exchange.setVisibility(View.GONE);
                iv_return.setVisibility(View.GONE);
                break;
        }


    }
}
