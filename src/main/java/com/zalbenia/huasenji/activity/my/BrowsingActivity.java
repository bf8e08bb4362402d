/*
 * Shows the user's browsing history in a grid. The list is loaded by posting an empty MyMap as
 * JSON to the history endpoint and handing the parsed HistoryBean list to a HistoryAdapter.
 * onCreate builds the views and the adapter before initData and initEvent run, because both use
 * the adapter and the callbacks read the list field. An edit toggle switches between opening a
 * product on tap and selecting items, while the select-all button and the adapter's callback keep
 * isChiose and the select-all icon in step. Deleting posts the comma-joined ids of flagged records
 * and, on an OK code, reloads the list through initData.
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
import com.zalbenia.huasenji.adapter.HistoryAdapter;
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

public class BrowsingActivity extends BaseActivity {
    private GridView gridview;
    private TextView delete_product;
    private HistoryAdapter historyAdapter;
    /**
     * Holds the rows the grid shows and is replaced by the parsed list on each successful load.
     * The item click listener indexes into it, so it must be the same list the adapter was last
     * given.
     */
    private List<HistoryBean> list = null;
    private TextView select_all;
    private TextView tv_edit;
    private RelativeLayout rl_header;
    /**
     * Records whether everything is selected. Both the select-all button and the adapter's
     * callback set it, and it decides which way the next select-all tap goes.
     */
    private boolean isChiose = false;
    /**
     * True while the grid is in selection mode; item taps do not open a product while it is set.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so these two calls
        // must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_browsing);
        initView();
        // The adapter starts with an empty list so the grid can be bound before any response
        // arrives.
        list = new ArrayList<HistoryBean>();
        historyAdapter = new HistoryAdapter(this, list);
        gridview.setAdapter(historyAdapter);
        // initData only sends the request; the list is filled later in the handler's onSuccess.
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initEvent() {
        // The adapter reports through this callback whether all items are now selected. This keeps
        // isChiose and the select-all icon consistent when items are picked one by one.
        historyAdapter.callBack(new CallBack() {
            @Override
            public void execute(Boolean sign) {
                isChiose = sign;
                if (sign) {
                    Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_ok);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first; without this the icon would have zero size.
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
                // Outside edit mode a tap opens the product by its id. In edit mode this listener
                // does nothing.
                if (!isEdit) {
                    goToProductDetail(list.get(position).getId());
                }
            }
        });
    }

    private void initView() {
        gridview = (GridView) findViewById(R.id.gridview);
        delete_product = (TextView) findViewById(R.id.delete_product);
        select_all = (TextView) findViewById(R.id.select_all);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }


    private void initData() {
        try {
            // The dialog is shown before posting, and each of the three callbacks below dismisses
            // it.
            dialog.show();
            // The body is an empty MyMap serialised to JSON and encoded as UTF-8. Because getBytes
            // with a charset name declares UnsupportedEncodingException, the whole call sits in
            // the try.
            HttpUtil.post(this, "http://app.shop.example//user/history", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Dismissed first so the dialog closes even if reading the code or history
                        // key throws below.
                        dialog.dismiss();
                        // Only a code equal to Constant.OK touches the list; any other code leaves
                        // the grid as it was.
                        if (Constant.OK == response.getInt("code")) {
                            // A "history" value of "false" means there are no records, and the
                            // current list is then emptied.
                            if(!response.getString("history").equals("false")) {
                                // The history value is parsed as a JSON array of HistoryBean and
                                // replaces the field, so later taps index into the new list.
                                list = JSON.parseArray(response.getString("history"), HistoryBean.class);
                                if (list != null) {
                                    historyAdapter.setList(list);
                                    historyAdapter.notifyDataSetChanged();
                                } else {
                                    // A null parse result is swapped for an empty list, so list
                                    // stays non-null for a later clear() and for item clicks.
                                    list = new ArrayList<HistoryBean>();
                                    historyAdapter.setList(list);
                                    historyAdapter.notifyDataSetChanged();
                                }
                            } else {
                                list.clear();
                                historyAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        // A missing code or history key lands here, and the grid keeps its
                        // previous contents.
                        e.printStackTrace();
                    }
                }


                // Two onFailure overloads are overridden because the handler calls one for a JSON
                // error body and the other for a plain-text one. Both only close the dialog.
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
        // Starts the details screen without passing any extras.
        startActivity(new Intent(BrowsingActivity.this, YinGuoDetailsActivity.class));
    }

    /**
     * 删除浏览记录
     * @param view
     */
    public void onClickDelete(View view) {
        // Goes ahead only when the ids field is non-empty, but the id value actually posted is
        // built fresh by getIds from the adapter's flags.
        if(!TextUtils.isEmpty(ids)){
            try {
                MyMap myMap = new MyMap();
                // For example, flagged records with ids 3 and 7 are sent as "3,7".
                myMap.put("id",getIds());
                HttpUtil.post(this, "http://app.shop.example//user/delhistory",
                        new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")),
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    com.zalbenia.huasenji.util.Log.i("delhistory",response.toString());
                                    if(Constant.OK == response.getInt("code")){
                                        // On an OK code the list is reloaded from the server
                                        // rather than edited locally, so the grid then shows the
                                        // server's list. Other codes change nothing.
                                        initData();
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

    }

    /**
     * Read by onClickDelete as its guard. In this class it is only assigned at its declaration and
     * cleared by the select-all toggle.
     */
    public String ids = "";

    // 拼接选中记录的id，以逗号分隔
    private Object getIds() {
        // This local shadows the ids field, so building the string leaves the field untouched.
        String ids = "";
        for(int i = 0 ; i <historyAdapter.getList().size();i++){
            // A true getFalge marks a row as selected; each selected id is appended followed by a
            // comma.
            if(historyAdapter.getList().get(i).getFalge()){
                ids = ids+historyAdapter.getList().get(i).getId()+",";
            }
        }

        // Drops the trailing comma, so "3,7," becomes "3,7". With nothing selected the string
        // stays empty and is returned as is.
        if(ids.length()>0){
            ids = ids.substring(0,ids.length()-1);
        }
        return ids;
    }

    /**
     * 编辑
     *
     * @param view
     */
    public void onClickEdit(View view) {
        // Toggles edit mode. INVISIBLE keeps the delete and select-all views' layout space, and
        // the header label switches between its two texts.
        if (isEdit) {
            isEdit = false;
            delete_product.setVisibility(View.INVISIBLE);
            select_all.setVisibility(View.INVISIBLE);
            tv_edit.setText("编辑");
        } else {
            isEdit = true;
            delete_product.setVisibility(View.VISIBLE);
            select_all.setVisibility(View.VISIBLE);
            tv_edit.setText("完成");
        }
        // The adapter is told the new mode and then refreshed so every row redraws for it.
        historyAdapter.setEdit(isEdit);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 全选
     *
     * @param view
     */
    public void onClickChioseAll(View view) {
        // Unchecking clears every selection in the adapter and empties ids. Checking selects all
        // through the adapter and leaves ids as it is.
        if (isChiose) {
            isChiose = false;
            Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_no);
            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
            select_all.setCompoundDrawables(img_off, null, null, null);
            historyAdapter.clearAll();
            ids="";
        } else {
            isChiose = true;
            Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_ok);
            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
            select_all.setCompoundDrawables(img_off, null, null, null);
            historyAdapter.chioseAll();
        }
        // Refreshes the grid so the row selections drawn on screen match the adapter after either
        // branch.
        historyAdapter.notifyDataSetChanged();
    }

}
