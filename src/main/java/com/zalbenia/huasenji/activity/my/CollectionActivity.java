/*
 * Shows the user's saved favourites in a grid, filled by posting an empty MyMap to the favourite
 * endpoint and handing the parsed FavouriteBean list to a FavouriteAdapter. onCreate creates the
 * views and adapter before initData and initEvent, because both depend on them. An edit toggle
 * shows the delete and select-all controls and stops taps from opening products. The adapter's
 * callback and the select-all button keep isChiose and the select-all icon in agreement. Deleting
 * posts the ids field and, when the server answers with an OK code, reloads the favourites through
 * initData.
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
import com.zalbenia.huasenji.adapter.FavouriteAdapter;
import com.zalbenia.huasenji.bean.FavouriteBean;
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

public class CollectionActivity extends BaseActivity {
    private GridView gridview;
    private TextView delete_product;
    private FavouriteAdapter favouriteAdapter;
    /**
     * The list the grid shows; each successful load replaces it, and item clicks index into it by
     * position.
     */
    private List<FavouriteBean> list = null;
    private TextView select_all;
    private RelativeLayout rl_header;
    /**
     * Whether everything is currently selected, as set by the select-all button and by the
     * adapter's callback. It decides which branch the next select-all tap takes.
     */
    private boolean isChiose = false;
    /**
     * True while in selection mode, during which taps on grid items are ignored by the click
     * listener.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so these calls must keep this
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_collection);
        initView();
        // An empty list lets the grid be bound to the adapter before the favourites arrive.
        list = new ArrayList<FavouriteBean>();
        favouriteAdapter = new FavouriteAdapter(this, list);
        gridview.setAdapter(favouriteAdapter);
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initEvent() {
        // The adapter calls back with whether all items are now selected, so choosing items one by
        // one also updates isChiose and the icon.
        favouriteAdapter.callBack(new CallBack() {
            @Override
            public void execute(Boolean sign) {
                isChiose = sign;
                if (sign) {
                    Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_ok);
                    // setCompoundDrawables uses the drawable's bounds, which are set to its
                    // minimum size here so the icon is drawn at all.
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
                // Outside edit mode a tap opens the product with that row's id; in edit mode this
                // listener does nothing.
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
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }

    private void initData() {
        try {
            // Shown before the request; onSuccess and the JSON-body onFailure below dismiss it.
            dialog.show();
            // Posts an empty MyMap as UTF-8 JSON. The charset-name getBytes declares
            // UnsupportedEncodingException, which is why the call is wrapped in the try.
            HttpUtil.post(this, "http://app.shop.example//user/favourite",
                    new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // Dismissed before anything is read, so a missing key that throws
                                // below still closes the dialog.
                                dialog.dismiss();
                                Log.i("favourite", response.toString());
                                // getInt's result is boxed to an Integer for equals, so the match
                                // holds only when Constant.OK is an Integer of the same value.
                                if (Constant.OK.equals(response.getInt("code"))) {
                                    // The favourite value is parsed as a JSON array of
                                    // FavouriteBean and passed straight to the adapter, replacing
                                    // the field too so clicks see the new rows.
                                    list = JSON.parseArray(response.getString("favourite"), FavouriteBean.class);
                                    favouriteAdapter.setList(list);
                                    favouriteAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                // A missing code or favourite key ends here, and the grid keeps
                                // what it showed before.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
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
        startActivity(new Intent(CollectionActivity.this, YinGuoDetailsActivity.class));
    }

    @Override
    public void onClickBack(View view) {
        // Back simply closes this screen.
        finish();
    }

    @Override
    public void onClickMore(View view) {

    }

    /**
     * 删除收藏
     *
     * @param view
     */
    public void onClickDelete(View view) {
        // Nothing is sent while ids is empty. When it is not, its value goes out unchanged as the
        // id parameter.
        if (!TextUtils.isEmpty(ids)) {
            try {
                MyMap myMap = new MyMap();
                // Shown for the delete request; onSuccess and the JSON-body onFailure close it.
                dialog.show();
                myMap.put("id", ids);
                HttpUtil.post(this, "http://app.shop.example//user/delfav",
                        new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")),
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    dialog.dismiss();
                                    Log.i("delfav", response.toString());
                                    if (Constant.OK.equals(response.getInt("code"))) {
                                        // A successful delete reloads the whole list from the
                                        // server instead of removing rows locally. Non-OK codes
                                        // only close the dialog.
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
        // Toggles edit mode. INVISIBLE hides the delete and select-all views while keeping their
        // space in the layout.
        if (isEdit) {
            isEdit = false;
            delete_product.setVisibility(View.INVISIBLE);
            select_all.setVisibility(View.INVISIBLE);
        } else {
            isEdit = true;
            delete_product.setVisibility(View.VISIBLE);
            select_all.setVisibility(View.VISIBLE);
        }
        // Passes the mode to the adapter and refreshes so each row redraws for it.
        favouriteAdapter.setEdit(isEdit);
        favouriteAdapter.notifyDataSetChanged();
    }

    /**
     * 全选
     *
     * @param view
     */
    public void onClickChioseAll(View view) {
        // Unchecking clears all selections in the adapter and empties ids. Checking asks the
        // adapter to select everything and leaves ids unchanged.
        if (isChiose) {
            isChiose = false;
            Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_no);
            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
            select_all.setCompoundDrawables(img_off, null, null, null);
            favouriteAdapter.clearAll();
            ids = "";
        } else {
            isChiose = true;
            Drawable img_off = getResources().getDrawable(R.mipmap.chiose_all_ok);
            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
            select_all.setCompoundDrawables(img_off, null, null, null);
            favouriteAdapter.chioseAll();
        }
        // Refreshes the grid after either branch so the drawn selections match the adapter.
        favouriteAdapter.notifyDataSetChanged();
    }

}
