/*
 * Shows a grid of goods loaded by posting an empty MyMap to the wardrobe endpoint; the "goods"
 * array is parsed as HistoryBean items for a JinKuAdapter. onCreate sets up views and the adapter
 * before initData and initEvent, which both rely on them. Tapping an item opens its product at any
 * time, while the edit toggle only shows or hides the delete and select-all controls and tells the
 * adapter the mode. The adapter's callback and the select-all button keep isChiose and its icon in
 * step. Deleting posts the ids field and, on an OK code, reloads the grid through initData.
 */
package com.zalbenia.huasenji.activity.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.yinguo.YinGuoDetailsActivity;
import com.zalbenia.huasenji.adapter.JinKuAdapter;
import com.zalbenia.huasenji.bean.HistoryBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.CallBack;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class JinKuActivity extends BaseActivity {
    private GridView gridview;
    private TextView delete_product;
    private JinKuAdapter jinKuAdapter;
    /**
     * Rows shown by the grid. It is replaced only when a load parses a non-null goods list, and
     * item clicks index into it.
     */
    private List<HistoryBean> list = null;
    private TextView select_all;
    private RelativeLayout rl_header;
    /**
     * Whether every item is selected, set by the select-all button and by the adapter's callback.
     * It picks the branch the next select-all tap takes.
     */
    private boolean isChiose = false;
    /**
     * Edit mode as passed to the adapter. Unlike the click handling of the other grids, taps here
     * do not check it.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the two calls keep this
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_jinku);
        initView();
        // Starts empty so the grid can be bound before the response arrives.
        list = new ArrayList<HistoryBean>();
        jinKuAdapter = new JinKuAdapter(this, list);
        gridview.setAdapter(jinKuAdapter);
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initEvent() {
        // The adapter reports whether all items are now selected, so single-item choices also
        // update isChiose and the icon.
        jinKuAdapter.callBack(new CallBack() {
            @Override
            public void execute(Boolean sign) {
                isChiose = sign;
                if (sign) {
                    Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_ok);
                    // setCompoundDrawables draws with the drawable's bounds, set to its minimum
                    // size here so the icon appears.
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                    select_all.setCompoundDrawables(img_off, null, null, null);
                } else {
                    Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_no);
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                    select_all.setCompoundDrawables(img_off, null, null, null);
                }
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the product for the tapped row whether or not edit mode is on.
                goToProductDetail(list.get(position).getId());
            }
        });
    }

    private void initView() {
        gridview = (GridView) findViewById(R.id.gridview);
        delete_product = (TextView) findViewById(R.id.delete_product);
        select_all = (TextView) findViewById(R.id.select_all);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }


    private void initData() {
        try {
            // Shown before posting and dismissed in onSuccess and in both onFailure overloads.
            dialog.show();
            // Sends an empty MyMap as UTF-8 JSON. The charset-name getBytes declares
            // UnsupportedEncodingException, caught at the end of this method.
            HttpUtil.post(this, "http://app.shop.example//user/wardrobe", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Dismissed first so a missing key that throws below still closes the
                        // dialog.
                        dialog.dismiss();
                        Log.i("history", response.toString());
                        // Only a code equal to Constant.OK touches the grid; any other code leaves
                        // it unchanged.
                        if (Constant.OK == response.getInt("code")) {
                            // Items come from the "goods" key. A null parse result leaves the
                            // list and the adapter's list unchanged.
                            List<HistoryBean> goods = JSON.parseArray(response.getString("goods"), HistoryBean.class);
                            if (goods != null) {
                                list = goods;
                                jinKuAdapter.setList(list);
                                jinKuAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        // A missing code or goods key ends here, and the grid keeps its earlier
                        // contents.
                        e.printStackTrace();
                    }
                }


                // The handler calls this overload for a JSON error body and the next one for a
                // plain-text body. Both only close the dialog.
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
     * 打开因果详情
     *
     * @param view
     */
    public void onClickTaiJi(View view) {
        // Opens the details screen with no extras.
        startActivity(new Intent(JinKuActivity.this, YinGuoDetailsActivity.class));
    }

    @Override
    public void onClickBack(View view) {
        // Back just closes this screen.
        finish();
    }

    @Override
    public void onClickMore(View view) {

    }

    /**
     * 删除选中商品
     *
     * @param view
     */
    public void onClickDelete(View view) {
        // Nothing is sent while ids is empty. Otherwise its value is posted unchanged as the id
        // parameter.
        if (!TextUtils.isEmpty(ids)) {
            try {
                MyMap myMap = new MyMap();
                myMap.put("id", ids);
                // Shown for the delete request; onSuccess and both onFailure overloads dismiss it.
                dialog.show();
                HttpUtil.post(this, "http://app.shop.example//user/delhistory",
                        new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")),
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    dialog.dismiss();
                                    Log.i("delhistory", response.toString());
                                    if (Constant.OK == response.getInt("code")) {
                                        // After a successful delete the grid is reloaded from the
                                        // server rather than edited locally. Other codes only
                                        // close the dialog.
                                        initData();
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

    }

    /**
     * Guard and payload for onClickDelete. In this class it is only assigned at its declaration
     * and cleared by the select-all toggle.
     */
    public String ids = "";

    /**
     * 编辑
     *
     * @param view
     */
    public void onClickEdit(View view) {
        // Toggles edit mode. INVISIBLE hides the delete and select-all views but keeps their
        // space, so the layout does not shift.
        if (isEdit) {
            isEdit = false;
            delete_product.setVisibility(View.INVISIBLE);
            select_all.setVisibility(View.INVISIBLE);
        } else {
            isEdit = true;
            delete_product.setVisibility(View.VISIBLE);
            select_all.setVisibility(View.VISIBLE);
        }
        // The adapter gets the new mode, then a refresh redraws each row for it.
        jinKuAdapter.setEdit(isEdit);
        jinKuAdapter.notifyDataSetChanged();
    }

    /**
     * 全选
     *
     * @param view
     */
    public void onClickChioseAll(View view) {
        // Unchecking clears all selections in the adapter and empties ids. Checking selects
        // everything through the adapter and leaves ids unchanged.
        if (isChiose) {
            isChiose = false;
            Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_no);
            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
            select_all.setCompoundDrawables(img_off, null, null, null);
            jinKuAdapter.clearAll();
            ids = "";
        } else {
            isChiose = true;
            Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_ok);
            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
            select_all.setCompoundDrawables(img_off, null, null, null);
            jinKuAdapter.chioseAll();
        }
        // Refreshes the grid after either branch so the selections on screen match the adapter.
        jinKuAdapter.notifyDataSetChanged();
    }


}
