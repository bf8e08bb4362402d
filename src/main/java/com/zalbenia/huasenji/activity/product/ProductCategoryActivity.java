/*
 * Shows product categories in a grid and sends either the chosen category or a search text back to
 * the calling screen. initData binds an adapter over listCategory and fetches the catalog from the
 * server; on success the list is rebuilt with four fixed sort entries ahead of the server's
 * categories. A grid tap returns the entry's code with RESULT_FIRST_USER. The keyboard send action
 * or Enter returns the search text with RESULT_FIRST_USER+1, so the caller tells the two apart by
 * result code. Every exit uses the same slide-out animation.
 */
package com.zalbenia.huasenji.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.product.CategoryAdapter;
import com.zalbenia.huasenji.bean.CategoryBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategoryActivity extends BaseActivity {

    private GridView gridview;
    private List<CategoryBean> listCategory;
    private CategoryAdapter adapter;
    private EditText et_search;
    private RelativeLayout rl_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_NOTHING stops the window from being resized or panned when the keyboard opens for
        // the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_product_category);
        initView();
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initView() {
        gridview = (GridView) findViewById(R.id.gridview);
        et_search = (EditText) findViewById(R.id.et_search);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }

    private void initData() {

        listCategory = new ArrayList<CategoryBean>();
        // The adapter gets the same list object that getCateData later refills. initData needs
        // gridview, so it must run after initView.
        adapter = new CategoryAdapter(context, listCategory);
        gridview.setAdapter(adapter);
        getCateData();

    }

    private void getCateData() {
        MyMap map = new MyMap();
        try {
            // The dialog is shown before the request and dismissed in both onSuccess and
            // onFailure.
            dialog.show();
            HttpUtil.post(context, "http://app.flowers.example/item/catelog", new ByteArrayEntity(JSON.toJSONString(map).getBytes
                    ("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();

                        // A non-OK code or an empty array leaves the list as it was. A missing
                        // catelog key throws JSONException, which is only logged.
                        if (response.getInt("code") == Constant.OK) {

                            List<CategoryBean> listTemp = JSON.parseArray(response.getString("catelog"), CategoryBean.class);
                            if (listTemp != null && listTemp.size() > 0) {
                                listCategory.clear();
                                // The four pseudo-categories always lead the grid. price_down and
                                // price_up have the same label, so they differ only in the code
                                // returned on a tap. For example, with three server categories the
                                // grid holds seven items, and position 4 is the first one from the
                                // server.
                                listCategory.add(new CategoryBean("all","查看全部"));
                                listCategory.add(new CategoryBean("new","新品"));
                                listCategory.add(new CategoryBean("price_down","价格"));
                                listCategory.add(new CategoryBean("price_up","价格"));
                                listCategory.addAll(listTemp);
                                adapter.setList(listCategory);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable
                        throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // On failure the dialog closes; on the first load the grid then stays empty,
                    // because the list starts empty.
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent data = new Intent();
                // position indexes listCategory directly, which matches the adapter because both
                // use the same list; position 0 returns "all".
                data.putExtra("type", listCategory.get(position).getCode());

                setResult(RESULT_FIRST_USER, data);
                finishWithAnimation();

            }
        });

        //搜索点击事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard send action or an Enter key event; event can be null for
                // editor actions, hence the null check.
                if(actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String search = et_search.getText().toString();
                    if(TextUtils.isEmpty(search)){
                        ToastUtil.showToast("请输入搜索内容");
                    }else{
                        Intent data = new Intent();
                        data.putExtra("search", search);
                        setResult(RESULT_FIRST_USER+1, data);
                        finishWithAnimation();
                    }
                    // Returning true consumes the action even when the text is empty, so the toast
                    // appears and the screen stays open.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClickBack(View view) {
        finishWithAnimation();
    }

    private void finishWithAnimation(){
        finish();
        // overridePendingTransition comes right after finish() so that the exit animation applies
        // to this close.
        overridePendingTransition(R.anim.anim_left_out, R.anim.anim_right_out); //关闭界面动画
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base class finishes the screen first, then the same exit animation as
        // finishWithAnimation is applied.
        overridePendingTransition(R.anim.anim_left_out, R.anim.anim_right_out); //关闭界面动画
    }
}
