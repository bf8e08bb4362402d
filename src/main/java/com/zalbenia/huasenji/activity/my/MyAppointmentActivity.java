/*
 * Lists the user's appointments fetched from a server and lets each row be cancelled, deleted or
 * rated, with an empty-state prompt to start a new appointment. Loading happens in onResume
 * through reGetData, which clears the list and calls getAppointData. The cancel and delete actions
 * come from the adapter by row position, post that row's id and, on success, go through the same
 * reload. The list field is filled in place after being passed to the adapter, and every row
 * action reads it by position. The five status labels only change colour through swiftStatus.
 */
package com.zalbenia.huasenji.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.fenduo.FenDuoActivity;
import com.zalbenia.huasenji.adapter.AppointmentAdapter;
import com.zalbenia.huasenji.bean.AppointmentBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointmentActivity extends BaseActivity {

    /**
     * Status labels; swiftStatus gives one of them the highlight colour and resets the rest to the
     * default.
     */
    private TextView all,unpaid,received,on_the_way,no;

    private ListView listView;
    /**
     * Rows for the adapter; it is filled in place rather than replaced, so the instance handed to
     * the adapter in initData stays current, and positions from the adapter callbacks index into
     * it.
     */
    private List<AppointmentBean> list;
    private AppointmentAdapter orderAdapter;
    private TextView tv_tips;
    private RelativeLayout rl_footer;
    private ImageView iv_begin_appoint;
    private RelativeLayout rl_header;

    private boolean isFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView; Android throws if a window feature is requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_yuyue);

        // Views are looked up first because initData binds listView, and initEvent and showNinePop
        // use views found here. No data is requested in onCreate; the first load comes from
        // onResume, which Android calls after onCreate.
        initView();
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initEvent() {
        iv_begin_appoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, FenDuoActivity.class));
            }
        });
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        rl_footer = (RelativeLayout) findViewById(R.id.rl_footer);
        iv_begin_appoint = (ImageView) findViewById(R.id.iv_begin_appoint);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        all = (TextView) findViewById(R.id.all);
        unpaid = (TextView) findViewById(R.id.unpaid);
        received = (TextView) findViewById(R.id.received);
        on_the_way = (TextView) findViewById(R.id.on_the_way);
        no = (TextView) findViewById(R.id.no);
    }

    private void initData() {
        list = new ArrayList<>();
        orderAdapter =new AppointmentAdapter(this,list);
        // Row actions are reported by position, and each handler reads list.get(position), so a
        // position must still be valid in list when the callback fires.
        orderAdapter.setBack(new AppointmentAdapter.AppointCallBack() {
            @Override
            public void delete(int position) {
                deleteItem(position);
            }

            @Override
            public void cancel(int position) {
                cancelItem(position);
            }

            @Override
            public void value(int position) {
                valueItem(position);
            }
        });
        listView.setAdapter(orderAdapter);
    }

    /**
     * Opens ValueActivity for one row, passing its shop name, image, address and id under the
     * extra keys shopname, img, address and rid.
     */
    private void valueItem(int position) {
        startActivity(new Intent(context,ValueActivity.class)
        .putExtra("shopname",list.get(position).getShopname())
        .putExtra("img",list.get(position).getImg())
        .putExtra("address",list.get(position).getAddress())
        .putExtra("rid",list.get(position).getId()));
    }

    /**
     * Asks the server to cancel the appointment at this position by posting a MyMap with the row
     * id put under rid. When the reply's code equals Constant.OK, the whole list is reloaded
     * rather than edited locally, so the rows follow the server's state; any other code shows the
     * server's errmsg.
     */
    private void cancelItem(int position) {
        try {
            MyMap map =new MyMap();
            map.put("rid",list.get(position).getId());
            dialog.show();
            Log.d("big_s", JSON.toJSONString(map));
            // UTF-8 is a charset every Java platform must support, so the catch below only
            // satisfies the checked exception declared by getBytes.
            HttpUtil.post(context,"http://api.shopservice.example/shop/cancelretail",new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Dismissed before the code is read, so the dialog closes even when
                        // reading the reply throws JSONException.
                        dialog.dismiss();
                        if(Constant.OK==response.getInt("code")){
                            ToastUtil.showToast("取消预约成功");

                            reGetData();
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
                    try {
                        dialog.dismiss();
                        // errorResponse can be null, so the message is shown only when a JSON
                        // error body came back.
                        if(errorResponse!=null) {
                            ToastUtil.showToast(errorResponse.getString("errmsg"));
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
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as cancelItem against the delete endpoint: posts the row id under rid, reloads the
     * whole list on Constant.OK, and otherwise shows errmsg.
     */
    private void deleteItem(int position) {
        try {
            MyMap map =new MyMap();
            map.put("rid",list.get(position).getId());
            dialog.show();
            Log.d("deleteItem",JSON.toJSONString(map));
            HttpUtil.post(context,"http://api.shopservice.example/shop/delretail",new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.v("del",response.toString());
                        if(Constant.OK==response.getInt("code")){
                            ToastUtil.showToast("删除预约成功");
                            reGetData();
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
                    try {
                        dialog.dismiss();
                        if(errorResponse!=null) {
                            ToastUtil.showToast(errorResponse.getString("errmsg"));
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
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is cleared and redrawn before refetching because getAppointData appends to list.
     * Without the clear, each resume or successful cancel or delete would add the server rows
     * again after the old ones.
     */
    private void reGetData() {
        list.clear();
        orderAdapter.notifyDataSetChanged();
        getAppointData();
    }

    /**
     * Fetches all appointments with a MyMap body to which nothing is added here. On Constant.OK
     * the list array in the reply is parsed into AppointmentBean rows and appended. Any other
     * code, or a failure, only closes the dialog and leaves both the list and the visibility of
     * the views unchanged.
     */
    private void getAppointData() {

        try {
            Log.v("appoint","aaa");
            dialog.show();
            Log.d("getAppointData",JSON.toJSONString(new MyMap()));
            HttpUtil.post(context,"http://api.shopservice.example/shop/appointment", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")),new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        if(Constant.OK==response.getInt("code")){
                            // A null or empty result adds nothing, so list stays as reGetData left
                            // it. Example: after the clear, a reply of three rows leaves size 3
                            // and takes the else branch below; an empty array leaves size 0.
                            List<AppointmentBean> listTemp=JSON.parseArray(response.getString("list"),AppointmentBean.class);
                            if(listTemp!=null&&listTemp.size()>0){
                                list.addAll(listTemp);
                                orderAdapter.setList(list);
                                orderAdapter.notifyDataSetChanged();
                            }
                            // Empty after a successful reply: show the prompt to start an
                            // appointment and hide the footer; with rows, the other way round.
                            if(list.size()==0){
                                flushNoAppoint();
                            }else{
                                tv_tips.setVisibility(View.GONE);
                                iv_begin_appoint.setVisibility(View.GONE);
                                rl_footer.setVisibility(View.VISIBLE);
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

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty-state layout: shows the tip text and the start-appointment image and hides the footer.
     */
    private void flushNoAppoint() {
        tv_tips.setVisibility(View.VISIBLE);
        iv_begin_appoint.setVisibility(View.VISIBLE);
        iv_begin_appoint.setVisibility(View.VISIBLE);
        rl_footer.setVisibility(View.GONE);
    }

    @Override
    public void onClickBack(View v){
        finish();
    }

    @Override
    public void onClickMore(View v){
        startActivity(new Intent(context,ValueActivity.class));
    }

    /**
     * These handlers are public and take a View, the signature Android requires for methods named
     * by android:onClick in a layout; each one only moves the highlight.
     */
    public void onClickAll(View v){
        swiftStatus(all);
    }
    public void onClickUnpaid(View v){
        swiftStatus(unpaid);
    }
    public void onClickReceived(View v){
        swiftStatus(received);
    }
    public void onClickOnTheWay(View v){
        swiftStatus(on_the_way);
    }
    public void onClickNO(View v){
        swiftStatus(no);
    }

    /**
     * Same destination as the iv_begin_appoint listener set in initEvent.
     */
    public void onClickBeginAppoint(View v){
        startActivity(new Intent(context,FenDuoActivity.class));
    }

    /**
     * Resets all five labels to txt_default before colouring the given one with txt, so only the
     * chosen label keeps the highlight whichever was selected before. It does not refetch or
     * filter the list.
     */
    public void swiftStatus(TextView text){
        all.setTextColor(getResources().getColor(R.color.txt_default));
        no.setTextColor(getResources().getColor(R.color.txt_default));
        on_the_way.setTextColor(getResources().getColor(R.color.txt_default));
        received.setTextColor(getResources().getColor(R.color.txt_default));
        unpaid.setTextColor(getResources().getColor(R.color.txt_default));
        text.setTextColor(getResources().getColor(R.color.txt));
    }

    @Override
    protected void onResume() {
        super.onResume();
        reGetData();
    }
}
