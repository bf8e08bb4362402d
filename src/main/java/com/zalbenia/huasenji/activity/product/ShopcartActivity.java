/*
 * Shows the shopping cart: it fetches the item list from the server into listShopcart, which
 * ShopcartAdapter renders, and lets the user toggle one item, toggle all, delete items and go to
 * checkout. Each change is posted to the server first. Only a success response updates the item
 * statuses, total, count text and select-all icon, either by flipping one item locally or by
 * refetching the whole cart. An item's status 1 means selected and 2 unselected; getSelectIds,
 * calculateAllMoney and isSelectAll all read that field. initView must run before initData,
 * because the adapter and the later handlers use the found views and expect listShopcart to be
 * non-null.
 */
package com.zalbenia.huasenji.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.product.ShopcartAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.ShopcartBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:购物车
 */
public class ShopcartActivity extends BaseActivity {
    private ListView listview;
    private ShopcartAdapter adapter;
    private RelativeLayout rl_select_all;
    private ImageView iv_all_select;
    private TextView tv_allmoney,tv_delete,tv_shopcart_size;
    /**
     * The single list instance shared with the adapter; it is cleared and refilled in place and
     * never replaced, so adapter.setList always receives the same object.
     */
    private List<ShopcartBean> listShopcart;
    /**
     * The wanted select-all state: selectAll flips it before the request so the request sends the
     * new state, and isSelectAll resets it from the item statuses after each successful change or
     * load.
     */
    private boolean isAllSelect=false;
    /**
     * When true, the next cart fetch clears listShopcart before adding the response; when false,
     * the response is appended. It is false for the first load into the empty list, and delete and
     * select-all successes set it to true.
     */
    private boolean isClearShopcartList=false;
    private RelativeLayout rl_header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise Android throws
        // when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shopcart);
        initView();
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    //设置点击事件
    private void initEvent() {
        rl_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteShopcartItem();
            }
        });
    }

    //删除购物车商品
    private void deleteShopcartItem() {
        MyMap map=new MyMap();
        // getSelectIds returns an empty string when no item has status 1, so this check stops a
        // request that would carry no ids.
        if (TextUtils.isEmpty(getSelectIds())){
            ToastUtil.showToast("请选择您要删除的商品");
        }else {
            // All selected ids go in one comma-joined string, e.g. "3,9", to the same endpoint the
            // single-item delete uses.
            map.put("id",getSelectIds());
            try {
                dialog.show();
                HttpUtil.post(context, "http://app.store.example/item/delcartproduct", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),new AsyncHttpResponseHandler(){
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        ToastUtil.showToast("删除成功");
                        // The server has removed items, so the refetch must replace the current
                        // list rather than append to it.
                        isClearShopcartList=true;
                        getShopcartData();
                        dialog.dismiss();
                    }
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        Log.v("error",bytes==null?"":new String(bytes));
                        dialog.dismiss();
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    //全部选按钮点击事件
    private void selectAll() {
        MyMap map=new MyMap();
        map.put("id",getIds());
        // Flipped before the request so that changeSelectStatus sends the new wanted state: from
        // false, a tap sets it to true and asks the server to mark every item status 1.
        isAllSelect=!isAllSelect;
        flushAllselect();
    }

    //获取所有商品的id字符串
    private String getIds() {
        // Joins every id with commas and no trailing comma, e.g. ids 3, 7 and 9 give "3,7,9"; a
        // null or empty list gives an empty string.
        String ids="";
        if (listShopcart!=null){
            for (int i=0;i<listShopcart.size();i++){
                if (i==listShopcart.size()-1){
                    ids=ids+listShopcart.get(i).getId();
                }else {
                    ids=ids+listShopcart.get(i).getId()+",";
                }
            }
        }
        Log.v("big_s", ids);
        return ids;
    }

    //获取选中的商品的id字符串
    private String getSelectIds() {
        // Appends the id of each status-1 item followed by a comma, then drops the last comma:
        // items 3 (status 1), 7 (status 2) and 9 (status 1) build "3,9," and return "3,9". With
        // nothing selected the result stays empty, and callers read that as no selection.
        String ids="";
        for (int i=0;i<listShopcart.size();i++){
            if (listShopcart.get(i).getStatus()==1){
                ids=ids+listShopcart.get(i).getId()+",";
            }
        }
        Log.v("big_s", ids);
        // Any non-empty result holds at least one id character plus its trailing comma, so a
        // length above 1 is enough to strip the comma.
        if (ids.length()>1)
            ids=ids.substring(0,ids.length()-1);
        return ids;
    }

    //初始化数据
    private void initData() {

        // Created before the adapter and the first fetch, so every later handler can rely on it
        // being non-null.
        listShopcart=new ArrayList<ShopcartBean>();

        adapter=new ShopcartAdapter(context,listShopcart);
        listview.setAdapter(adapter);
        // Row actions come through here: select toggles one item's status on the server, and
        // delete removes one item by its adapter position.
        adapter.setCallback(new ShopcartAdapter.ShopcartCallBack() {
            @Override
            public void select(int position) {
                changeSelectStatus(position,false);
            }

            @Override
            public void delete(int position) {
                deleteShopcartItem(position);
            }
        });

        // The first fetch runs with isClearShopcartList false, so its items are appended to the
        // empty list.
        getShopcartData();
    }

    //删除购物车单项
    private void deleteShopcartItem(final int position) {
        MyMap map=new MyMap();
        // The item is looked up by its position at tap time, and its id is sent as a string.
        map.put("id",""+listShopcart.get(position).getId());
        Log.v("big_s",""+listShopcart.get(position).getId());
        try {
            dialog.show();
            HttpUtil.post(context, "http://app.store.example/item/delcartproduct", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    Log.d("delete",new String(bytes));
                    dialog.dismiss();
                    ToastUtil.showToast("删除成功");
                    // Same replace-on-refetch as the bulk delete.
                    isClearShopcartList=true;
                    getShopcartData();
                }
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.v("error",bytes==null?"":new String(bytes));
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //改变单个或全部商品的选中状态
    private void changeSelectStatus(final int position,final boolean isall) {
        MyMap map=new MyMap();
        // The all case sends only a status (1 when isAllSelect is now true, 2 otherwise) and no
        // id. The single case sends the item's id with its status flipped, 1 to 2 or 2 to 1.
        if (isall){
            map.put("status",isAllSelect?1:2);
        }else{
            map.put("id",""+listShopcart.get(position).getId());
            map.put("status",listShopcart.get(position).getStatus()==1?2:1);
        }
        try {
            dialog.show();
            HttpUtil.post(context, "http://app.store.example/item/changecartstate", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int i, Header[] headers, JSONObject response) {
                    super.onSuccess(i, headers, response);
                    try {
                        dialog.dismiss();
                        Log.v("res",response.toString());
                        if (response.getInt("code")==Constant.OK){
                            // A single toggle repeats the same flip locally, so the row matches
                            // what was sent without a refetch.
                            if (!isall) {
                                if (listShopcart.get(position).getStatus() == 1) {
                                    listShopcart.get(position).setStatus(2);
                                } else {
                                    listShopcart.get(position).setStatus(1);
                                }
                            }else {
                                if (isAllSelect) {
                                    iv_all_select.setImageResource(R.mipmap.chiose_all_ok);
                                }else {
                                    iv_all_select.setImageResource(R.mipmap.chiose_all_no);
                                }
                                // The refetch is asynchronous, so the total and icon computed just
                                // below still use the old statuses; they are recomputed when the
                                // fetch returns.
                                isClearShopcartList=true;
                                getShopcartData();
                            }
                            // Redraws the rows and recomputes the total, count and select-all icon
                            // from the current statuses.
                            adapter.notifyDataSetChanged();
                            calculateAllMoney();
                            isSelectAll();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(i, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(i, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Description:判断是否全选
     */
    private void isSelectAll() {
        // An empty cart never counts as all selected, so the next select-all tap sends status 1.
        // Only status 2 clears the flag; any other status counts as selected here.
        boolean isall=true;
        if(listShopcart.size()==0)
            isall=false;
        for (int i=0;i<listShopcart.size();i++){
            if (listShopcart.get(i).getStatus()==2){
                isall=false;
            }
        }
        // The select-all control's next tap clears when every item is selected, however they got so.
        isAllSelect=isall;
        if (isall) {
            iv_all_select.setImageResource(R.mipmap.chiose_all_ok);
        }else{
            iv_all_select.setImageResource(R.mipmap.chiose_all_no);
        }
    }

    //改变购物车的选中状态
    private void changeAllStatus() {
        // With the flag true, the position argument is never read, so this also works on an empty
        // cart.
        changeSelectStatus(0,true);
    }

    //获取购物车数据
    private void getShopcartData() {
        MyMap map=new MyMap();
        try {
            dialog.show();
            // Posts an empty JSON body; the item array comes back in the response's "cartinfo"
            // field.
            HttpUtil.post(context, "http://app.store.example/item/cart", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")),new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int i, Header[] headers, JSONObject response) {
                    super.onSuccess(i, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("shopcart",response.toString());
                        if (response.getInt("code")==Constant.OK){
                            List<ShopcartBean> listShopcartTemmp= JSON.parseArray(response.getString("cartinfo"), ShopcartBean.class);
                            if (isClearShopcartList)
                                listShopcart.clear();
                            // If parsing yields null, the total and icon are left as they were,
                            // but the adapter is still refreshed below.
                            if (listShopcartTemmp!=null) {
                                listShopcart.addAll(listShopcartTemmp);
                                adapter.setList(listShopcart);
                                calculateAllMoney();
                                isSelectAll();
                            }
                            adapter.setList(listShopcart);
                            adapter.notifyDataSetChanged();
                        }else{
                            // Any code other than Constant.OK empties the cart view and resets the
                            // total and count text.
                            listShopcart.clear();
                            adapter.setList(listShopcart);
                            adapter.notifyDataSetChanged();
                            tv_shopcart_size.setText("("+"共0件不含运费)");
                            tv_allmoney.setText("￥0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(i, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(i, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        listview= (ListView) findViewById(R.id.listview);
        rl_select_all= (RelativeLayout) findViewById(R.id.rl_select_all);
        iv_all_select= (ImageView) findViewById(R.id.iv_all_select);
        tv_allmoney= (TextView) findViewById(R.id.tv_allmoney);
        tv_delete= (TextView) findViewById(R.id.tv_delete);
        tv_shopcart_size= (TextView) findViewById(R.id.tv_shopcart_size);
        rl_header= (RelativeLayout) findViewById(R.id.rl_header);
    }

    /*
    *全选
     */
    public void flushAllselect() {
        // Only forwards to the all-items request, so isAllSelect must already hold the wanted
        // state, as selectAll ensures.
        changeAllStatus();
    }
    //计算总价
    private void calculateAllMoney() {
        // Sums price times nums over status-1 items only, and selectSize counts selected lines,
        // not units: 19.9 × 2 plus 5.5 × 1 shows "￥45.3" and "共2件不含运费". Dividing by 100.0 gives a
        // double, so a trailing zero is dropped (45.30 prints as 45.3).
        double allMoney=0;
        int selectSize=0;
        for (int i=0;i<listShopcart.size();i++){
            if (listShopcart.get(i).getStatus()==1){
                double price=listShopcart.get(i).getPrice();
                allMoney=allMoney+price*listShopcart.get(i).getNums();
                selectSize++;
            }
        }
        // Rounded to the cent, so the sum of decimal prices shows as money (e.g. "￥286.16").
        tv_allmoney.setText("￥"+Math.round(allMoney*100)/100.0);

        tv_shopcart_size.setText("共"+selectSize+"件不含运费");
    }

    public void onClickCalculate(View view) {
        // Takes a View, matching a layout click-handler signature. It refuses checkout when no
        // item has status 1; otherwise it opens ConfirmActivity with no extras.
        if(TextUtils.isEmpty(getSelectIds())){
            ToastUtil.showToast("您还没选择要结算的商品");
            return;
        }
        startActivity(new Intent(this,ConfirmActivity.class));
    }
}
