/*
 * Shows the user's orders filtered by a status tab, with paging and per-order actions. A tab
 * handler calls swiftStatus to reset paging and highlight the tab, sets status, then calls
 * getOrderData. getOrderData posts status, page and Constant.offset, and either replaces or
 * extends the shared list behind orderAdapter. isClear and page are shared by every path: each
 * reset sets isClear true and page 0 before fetching, while the scroll listener raises page with
 * isClear false to append. Adapter callbacks cancel, delete or accept an order and then reload
 * from page 0, or open the return, exchange and payment screens.
 */
package com.zalbenia.huasenji.activity.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.activity.product.GotoPayActivity;
import com.zalbenia.huasenji.activity.product.ThingsActivity;
import com.zalbenia.huasenji.adapter.OrderAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.OrderBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.ExchangeDialog;
import com.zalbenia.huasenji.view.ReturnDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {


    private ListView listView;
    private TextView all;
    private TextView unpaid;
    private TextView received;
    private TextView on_the_way;
    private TextView no;
    private RelativeLayout listview_content, conent_empty_rl;
    /**
     * When true, the next OK order-list response empties list before adding rows, so the rows are
     * replaced rather than appended. Only the scroll listener sets it false.
     */
    private boolean isClear;
    private OrderAdapter orderAdapter;
    private List<OrderBean> list;
    private ImageView iv_gotosee, iv_guangguang;
    /**
     * Sent unchanged as the "status" filter. initData overwrites it from the "status" intent
     * extra, which also defaults to 4.
     */
    private Integer status = 4; // 1.  售后 2. 发货中 3. 已收货 4. 全部 5. 待付款
    /**
     * Zero-based page index sent with each fetch. Every refresh path puts it back to 0.
     */
    private int page = 0;
    /**
     * Created on the first return request and reused after that; the exchange dialog below works
     * the same way.
     */
    ReturnDialog returnDialog;

    ExchangeDialog exchangeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order);
        initView();
        // initData only prepares the adapter and highlights a tab. The first fetch comes from
        // onResume, which Android calls after onCreate.
        initData();
        initEvent();
    }

    private void initEvent() {
        iv_guangguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ThingsActivity.class));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for the next page only when scrolling stops with the last row of a full
                // page visible. For example, if offset were 10, page 0 needs last visible position
                // 9 and page 1 needs 19. If a page returns fewer than offset rows, this position
                // is never reached, so no further pages are requested.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == (page + 1) * Constant.offset - 1) {
                    page++;
                    isClear = false;
                    getOrderData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the whole order to OrderDetailActivity as a JSON string. list is the same
                // object the adapter shows, so position indexes the tapped row.
                startActivity(new Intent(context, OrderDetailActivity.class).putExtra("order", JSON.toJSONString(list.get(position))));
            }
        });
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        all = (TextView) findViewById(R.id.all);
        unpaid = (TextView) findViewById(R.id.unpaid);
        received = (TextView) findViewById(R.id.received);
        on_the_way = (TextView) findViewById(R.id.on_the_way);
        no = (TextView) findViewById(R.id.no);
        listview_content = (RelativeLayout) findViewById(R.id.listview_content);
        conent_empty_rl = (RelativeLayout) findViewById(R.id.conent_empty_rl);
        iv_gotosee = (ImageView) findViewById(R.id.iv_gotosee);
        iv_guangguang = (ImageView) findViewById(R.id.iv_guangguang);
    }

    private void initData() {
        // A value outside 1 to 5 highlights no tab, and is still sent to the server as the filter.
        status = getIntent().getIntExtra("status", 4);
        list = new ArrayList<>();
        orderAdapter = new OrderAdapter(this, list);
        listView.setAdapter(orderAdapter);
        orderAdapter.setCallBack(new OrderAdapter.OrderCallBack() {
            @Override
            public void cancelOrder(String id) {
                postCancelOrder(id);
            }

            @Override
            public void deleteOrder(String orderId) {
                postDeleteOrder(orderId);
            }

            @Override
            public void acceptOrder(String id) {
                postAcceptOrder(id);
            }

            @Override
            public void tuiOrder(final String id, final String time, final int oid) {



                // setCallBack runs on every request, so the reused dialog's finish() opens the
                // return screen for the order tapped most recently.
                if (returnDialog == null) {
                    returnDialog = new ReturnDialog(context);
                }

                returnDialog.show();
                returnDialog.setCallBack(new ReturnDialog.AppointSuccessCallBack() {
                    @Override
                    public void finish() {

                        startActivity(new Intent(context, OrderReturnActivity.class).putExtra("orderid", id).putExtra("time", time).putExtra("oid",oid));

                    }
                });


            }

            @Override
            public void huanOrder(final String id, final String time, final int oid) {


                if (exchangeDialog == null) {
                    exchangeDialog = new ExchangeDialog(context);
                }

                exchangeDialog.show();
                exchangeDialog.setCallBack(new ExchangeDialog.AppointSuccessCallBack() {
                    @Override
                    public void finish() {

                        startActivity(new Intent(context, OrderChangeActivity.class).putExtra("orderid", id).putExtra("time", time).putExtra("oid",oid));

                    }
                });

            }

            @Override
            public void gotoPay(String orderId, double money) {
                // businesstype 1 is passed to GotoPayActivity along with the order id and the
                // amount as a double.
                startActivity(new Intent(context, GotoPayActivity.class).putExtra("order", orderId).putExtra("money", money).putExtra("businesstype", 1));
            }
        });
        // Each of the five status codes maps to one tab. swiftStatus also resets isClear and page,
        // so the onResume fetch replaces the list.
        if (status == 1) {
            swiftStatus(no);
        } else if (status == 2) {
            swiftStatus(on_the_way);
        } else if (status == 3) {
            swiftStatus(received);
        } else if (status == 4) {
            swiftStatus(all);
        } else if (status == 5) {
            swiftStatus(unpaid);
        }
    }

    /**
     * Sends the id under "orderid". The progress dialog opens before the request and is dismissed
     * in onSuccess and in both onFailure overloads overridden here.
     */
    private void postDeleteOrder(String orderId) {
        try {
            MyMap map = new MyMap();
            map.put("orderid", orderId);
            Log.d("postDeleteOrder", JSON.toJSONString(map));

            dialog.show();
            HttpUtil.post(this.context, "https://app.shop.example/user/hideorder", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.v("orderaccept", response.toString());
                        // On success the list reloads from page 0 so the removed order disappears;
                        // any other code toasts the server's errmsg.
                        if (Constant.OK == response.getInt("code")) {
                            ToastUtil.showToast("删除订单成功");
                            isClear = true;
                            page = 0;
                            getOrderData();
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
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike delete and cancel, this request sends the id under the key "oid". On a non-OK code it
     * only dismisses the dialog and shows no message.
     */
    private void postAcceptOrder(String id) {
        try {
            MyMap map = new MyMap();
            map.put("oid", id);

            dialog.show();

            Log.i("postAcceptOrder", JSON.toJSONString(map) + "postAcceptOrder");
            HttpUtil.post(this.context, "https://app.shop.example/user/orderaccept", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.v("orderaccept", response.toString());
                        if (Constant.OK == response.getInt("code")) {
                            isClear = true;
                            page = 0;
                            getOrderData();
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
     * Sends the id under "orderid". On an OK code it toasts a confirmation and reloads from page
     * 0; other codes only dismiss the dialog.
     */
    private void postCancelOrder(String id) {
        try {
            MyMap map = new MyMap();
            map.put("orderid", id);
            Log.d("postCancelOrder", JSON.toJSONString(map));
            dialog.show();
            HttpUtil.post(this.context, "https://app.shop.example/user/closeorder", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.v("closeorder", response.toString());
                        if (Constant.OK == response.getInt("code")) {
                            ToastUtil.showToast("取消订单成功");
                            isClear = true;
                            page = 0;
                            getOrderData();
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
     * Sends one page request for the current status filter. The rows arrive under the "order" key.
     * Whether they replace or extend list depends on isClear at the moment the response comes
     * back.
     */
    private void getOrderData() {
        try {
            MyMap map = new MyMap();
            map.put("status", status);
            map.put("offset", Constant.offset);
            map.put("page", page);
            dialog.show();
            Log.i("json", JSON.toJSONString(map));
            HttpUtil.post(this, "https://app.shop.example//user/orderlist", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        if (response != null && response.getInt("code") == Constant.OK) {
                            // Clearing waits for a successful response, so the old rows stay on
                            // screen until the new ones arrive and stay there if the request
                            // fails.
                            if (isClear) {
                                list.clear();
                            }
                            List<OrderBean> listTemp = JSON.parseArray(response.getString("order"), OrderBean.class);
                            // An empty page adds nothing, but notifyDataSetChanged below still
                            // runs, so a list that was just cleared is redrawn empty.
                            if (listTemp != null && listTemp.size() > 0) {
                                list.addAll(listTemp);
                                orderAdapter.setList(list);
                            }
                            orderAdapter.notifyDataSetChanged();
                            // The empty-state layout depends on the whole list, not the latest
                            // page. An empty later page therefore keeps the existing rows visible.
                            if (list.size() == 0) {
                                flushEmptyOrder();
                            } else {
                                listview_content.setVisibility(View.VISIBLE);
                                conent_empty_rl.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the list container for the empty-state layout. getOrderData reverses this as soon as
     * any rows exist.
     */
    private void flushEmptyOrder() {
        listview_content.setVisibility(View.GONE);
        conent_empty_rl.setVisibility(View.VISIBLE);
    }


    /**
     * Overrides BaseActivity's back handler and simply closes this screen.
     */
    @Override
    public void onClickBack(View view) {
        finish();
    }

    /**
     * The tab handlers take a View, the signature an XML android:onClick binding expects.
     * swiftStatus must run before getOrderData so page and isClear are already reset when the
     * request is built.
     */
    public void onClickAll(View view) {
        swiftStatus(all);
        status = 4;
        getOrderData();
    }

    public void onClickUnpaid(View view) {
        swiftStatus(unpaid);
        status = 5;
        getOrderData();
    }

    public void onClickReceived(View view) {
        swiftStatus(received);
        status = 3;
        getOrderData();
    }

    /**
     * 点击发货中按钮
     *
     * @param view
     */
    public void onClickOnTheWay(View view) {
        swiftStatus(on_the_way);
        status = 2;
        getOrderData();
    }

    /**
     * 售后按钮
     *
     * @param view
     */
    public void onClickNO(View view) {
        swiftStatus(no);
        status = 1;
        getOrderData();
    }


    /**
     * Only resets paging and colours; it does not fetch. It first sets all five tabs to
     * txt_default and then gives the chosen one txt, so exactly one tab stays highlighted.
     */
    public void swiftStatus(TextView text) {
        isClear = true;
        page = 0;
        all.setTextColor(getResources().getColor(R.color.txt_default));
        no.setTextColor(getResources().getColor(R.color.txt_default));
        on_the_way.setTextColor(getResources().getColor(R.color.txt_default));
        received.setTextColor(getResources().getColor(R.color.txt_default));
        unpaid.setTextColor(getResources().getColor(R.color.txt_default));
        text.setTextColor(getResources().getColor(R.color.txt));
    }

    /**
     * Reloads from page 0 whenever the screen returns to the foreground. This shows changes made
     * on the detail, return, exchange or payment screens, and it also makes the first load after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isClear = true;
        page = 0;
        getOrderData();
    }
}
