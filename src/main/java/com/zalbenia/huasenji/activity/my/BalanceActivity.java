/*
 * Loads the user's account data with one request. It shows the gold, gift gold and point balances
 * plus their sum. The returned records are split by type into two lists. Three tab labels swap
 * which list the adapter shows: all records, records of type "1" (listRu), or all other records
 * (listChu). The tabs only get click handlers once a record list has arrived.
 */
package com.zalbenia.huasenji.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.BalanceAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.ZhangDetailBean;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额	 Activity
 */
public class BalanceActivity extends BaseActivity {

    private ListView listview;
    private BalanceAdapter adapter;
    /**
     * listAll is replaced by the server list. listRu and listChu are only appended to, never
     * cleared, so each setData call adds to them. Here setData runs once per request, and getData
     * is called once from onCreate.
     */
    private List<ZhangDetailBean> listAll, listChu, listRu;
    private TextView tv_all, tv_ru, tv_chu, tv_canuse, tv_nouse, tv_virtual, tv_all_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initView();
        initData();
        // initData must run before getData, because the response handler uses the adapter and the
        // lists.
        getData();
    }

    private void initData() {
        listAll = new ArrayList<>();
        listChu = new ArrayList<>();
        listRu = new ArrayList<>();
        // The adapter starts with the empty initial listAll. setData later replaces the field
        // rather than filling that list, so initEvent has to hand the new list to the adapter with
        // setList.
        adapter = new BalanceAdapter(listAll, context);
        listview.setAdapter(adapter);
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_ru = (TextView) findViewById(R.id.tv_ru);
        tv_chu = (TextView) findViewById(R.id.tv_chu);
        tv_canuse = (TextView) findViewById(R.id.tv_canuse);
        tv_nouse = (TextView) findViewById(R.id.tv_nouse);
        tv_virtual = (TextView) findViewById(R.id.tv_virtual);
        tv_all_account = (TextView) findViewById(R.id.tv_all_account);
    }

    private void getData() {
        try {
            dialog.show();
            // The body is a newly created MyMap with no entries put into it, serialized to JSON.
            HttpUtil.post(this, "http://app.appdemo.example/user/property", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("code", response.toString());
                        // The code is compared as text, because org.json's getString turns a
                        // numeric 1 into "1".
                        if ("1".equals(response.getString("code"))) {
                            List<ZhangDetailBean> list = JSON.parseArray(response.getString("property"), ZhangDetailBean.class);
                            Log.d("big_s", (list == null ? 0 : list.size()) + "");
                            // The records are shown before the balances are read. If "balance" is
                            // missing, the list still appears, and the resulting JSONException
                            // leaves the amounts unchanged.
                            setData(list);
                            double can = response.getJSONObject("balance").getDouble("gold");
                            double neverCan = response.getJSONObject("balance").getDouble("giftgold");
                            double virtual = response.getJSONObject("balance").getDouble("point");
                            // Sum of the three balances. For example, 10.5 + 2.0 + 3.0 = 15.5.
                            // Appending "" uses Java's double text, so 10 shows as "10.0".
                            double totla = can + neverCan + virtual;
                            tv_canuse.setText(can + "");
                            tv_nouse.setText(neverCan + "");
                            tv_virtual.setText(virtual + "");
                            tv_all_account.setText(totla + "");
                        } else {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(List<ZhangDetailBean> list) {
        // A null list leaves the tabs without click handlers and the adapter with its empty list.
        if (list != null) {
            listAll = list;
            for (int i = 0; i < list.size(); i++) {
                Log.d("big_s", list.get(i).getType());
                // Only type "1" goes to listRu. Every other type, including null, goes to listChu.
                if ("1".equals(list.get(i).getType())) {
                    listRu.add(list.get(i));
                } else {
                    listChu.add(list.get(i));
                }
            }
            Log.d("list", listAll.size() + "==" + listChu.size() + "==" + listRu.size());
            initEvent();
        }
    }

    /**
     * Starts on the "all" tab, then wires each tab to highlight itself and swap the adapter's
     * list.
     */
    private void initEvent() {
        flushTextView(tv_all);
        adapter.setList(listAll);
        adapter.notifyDataSetChanged();
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flushTextView(tv_all);
                adapter.setList(listAll);
                adapter.notifyDataSetChanged();
            }
        });
        tv_ru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flushTextView(tv_ru);
                flushTextView(tv_ru);
                adapter.setList(listRu);
                adapter.notifyDataSetChanged();
            }
        });
        tv_chu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flushTextView(tv_ru);
                flushTextView(tv_chu);
                adapter.setList(listChu);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Grays all three tabs, then colors the chosen one. The chosen tab must be styled last, since
     * it is one of the three.
     */
    private void flushTextView(TextView tv) {
        tv_all.setTextColor(getResources().getColor(R.color.gray_pressed));
        tv_ru.setTextColor(getResources().getColor(R.color.gray_pressed));
        tv_chu.setTextColor(getResources().getColor(R.color.gray_pressed));
        tv.setTextColor(getResources().getColor(R.color.txt));
    }
}
