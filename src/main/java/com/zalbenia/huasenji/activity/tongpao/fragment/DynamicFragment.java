/*
 * Shows two lists in one ListView, chosen by two header buttons: a paged feed of posts, and a list
 * from the gettype endpoint. Each list is fetched by posting a JSON body and is bound through its
 * own adapter type. Feed state lives in page, isClear and listDynamic: the feed button resets them
 * and loads page one, and a scroll that stops with the last row visible loads the next page onto
 * the same list. The discover button replaces listDiscover whole on each response. Item clicks
 * open a detail activity chosen by the adapter bound, and a progress dialog from the base class
 * covers each request.
 */
package com.zalbenia.huasenji.activity.tongpao.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.DynamicStateActivcty;
import com.zalbenia.huasenji.activity.tongpao.SuixinshaiActivity;
import com.zalbenia.huasenji.adapter.tongpao.DicoverAdapter;
import com.zalbenia.huasenji.adapter.tongpao.DynamicAdapter;
import com.zalbenia.huasenji.bean.DiscoverBean;
import com.zalbenia.huasenji.bean.DynamicBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.SelectPublishPop;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends BaseFragment implements View.OnClickListener {

    private Button bt_dynamic;
    private Button bt_discover;
    private ListView dynamicListView;
    private ImageView bottom_line;
    private ImageView pitch_line, faxian_iv_findline;
    private int[] imgs = new int[]{R.mipmap.find_adapter_pic, R.mipmap.find_adapter_pic,
            R.mipmap.find_adapter_pic, R.mipmap.find_adapter_pic};
    private ImageView add_dynamic;
    /**
     * isClear tells the next successful feed response to empty listDynamic before adding rows;
     * isDiscover stops scroll paging while the discover tab is selected.
     */
    private boolean isClear, isDiscover;
    /**
     * Feed page number, starting at 1; it is sent with each feed request and raised by one by
     * scroll paging.
     */
    private int page = 1;
    private List<DiscoverBean> listDiscover;
    /**
     * Accumulates every feed page loaded since the last reset. The feed adapter is built over this
     * same list, so later pages appear after notifyDataSetChanged.
     */
    private List<DynamicBean> listDynamic;
    /**
     * Rows parsed from the latest feed response, checked for null before they are added.
     */
    private List<DynamicBean> listDynamicTemp;
    private TextView tv_empty;

    @Override
    protected void initEvent() {
        dynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("big_s", "onItemClick" + isDiscover);
                // The row is read from the list that is shown, which stays the old one while the
                // other tab's list has not loaded.
                if (parent.getAdapter() instanceof DicoverAdapter) {
                    startActivity(new Intent(getActivity(), SuixinshaiActivity.class)
                            .putExtra("id", listDiscover.get(position).getId())
                            .putExtra("url", listDiscover.get(position).getImg())
                            .putExtra("title", listDiscover.get(position).getDes()));
                } else {
                    // A post whose userinfo is null opens with null avatar and name extras rather
                    // than failing.
                    startActivity(new Intent(getActivity(), DynamicStateActivcty.class)
                            .putExtra("id", listDynamic.get(position).getId())
                            .putExtra("avatar", listDynamic.get(position).getUserinfo() == null ? null : listDynamic.get(position).getUserinfo().getHead())
                            .putExtra("name", listDynamic.get(position).getUserinfo() == null ? null : listDynamic.get(position).getUserinfo().getNickname())
                            .putExtra("desc",listDynamic.get(position).getDes())
                            .putExtra("time",listDynamic.get(position).getDays()));
                }
            }
        });
        dynamicListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging runs only when the scroll comes to rest on the feed tab and the last
                // visible position equals the last index. With 10 rows loaded, position 9 matches,
                // page becomes 2, and the new rows are appended because isClear is false.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isDiscover) {
                    if (dynamicListView.getLastVisiblePosition() == (listDynamic.size() - 1)) {
                        isClear = false;
                        page++;
                        getDynamic();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {
        // listDynamic must exist before a feed response or a scroll check touches it.
        page = 1;
        listDynamic = new ArrayList<>();
    }

    private void getDynamic() {
        // The body holds type 2, zhuti_id 1, the current page and a page size of 10, serialised as
        // UTF-8 JSON.
        MyMap myMap = new MyMap();
        myMap.put("type", 2);
        myMap.put("zhuti_id", 1);
        myMap.put("page", page);
        myMap.put("pagesize", 10);
        try {
            Log.i("getDynamic", JSON.toJSONString(myMap));
            // The dialog is dismissed in onSuccess and in the two onFailure overloads below.
            dialog.show();
            HttpUtil.post(getActivity(), "http://api.shop.example/show/getfindshow", new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                dialog.dismiss();
                                Log.i("big_s", response.toString());
                                if (response.getInt("code") == Constant.OK) {
                                    // isClear is true only after the feed button is pressed, so a
                                    // fresh page one replaces the old rows while scroll pages are
                                    // appended.
                                    if (isClear) listDynamic.clear();
                                    listDynamicTemp = JSON.parseArray(response.getString("data"), DynamicBean.class);
                                    // When data does not parse to a list, the empty hint is shown
                                    // but rows already loaded stay.
                                    if (listDynamicTemp != null) {
                                        listDynamic.addAll(listDynamicTemp);
                                        tv_empty.setVisibility(View.GONE);
                                    } else tv_empty.setVisibility(View.VISIBLE);
                                    // A later page is added to the rows shown, which keep their place.
                                    if (dynamicListView.getAdapter() instanceof DynamicAdapter) {
                                        ((DynamicAdapter) dynamicListView.getAdapter()).notifyDataSetChanged();
                                    } else dynamicListView.setAdapter(new DynamicAdapter(getActivity(), listDynamic));
                                } else if (page == 1) {
                                    // A non-OK code on page one shows the empty hint and binds a
                                    // feed adapter over the current list, which also replaces a
                                    // discover adapter. A non-OK code on a later page changes
                                    // nothing, and page keeps its raised value.
                                    tv_empty.setVisibility(View.VISIBLE);
                                    dynamicListView.setAdapter(new DynamicAdapter(getActivity(), listDynamic));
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

    private void getDecover() {
        // Posts an empty JSON object; the whole response list replaces listDiscover.
        MyMap myMap = new MyMap();
        try {
            dialog.show();
            HttpUtil.post(getActivity(), "http://api.shop.example/show/gettype", new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                dialog.dismiss();
                                try {
                                    if (response.getInt("code") == Constant.OK) {
                                        listDiscover = JSON.parseArray(response.getString("data"), DiscoverBean.class);
                                        // A data field that does not parse to a list becomes an
                                        // empty list, so the adapter and click handler never get
                                        // null.
                                        if (listDiscover == null) listDiscover = new ArrayList<>();
                                        // A new adapter is set on each response, which also takes
                                        // the view off the feed adapter until the feed button
                                        // reloads it.
                                        dynamicListView.setAdapter(new DicoverAdapter(getActivity(), listDiscover));
                                    } else ToastUtil.showToast(response.getString("errmsg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            dialog.dismiss();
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

    @Override
    protected View initView() {
        // Binds the header buttons, list, tab underlines and empty hint; initDialog runs before
        // returning so the dialog exists for the first request.
        View view = View.inflate(getActivity(), R.layout.fragment_dynamic, null);
        bt_dynamic = (Button) view.findViewById(R.id.bt_dongtai);
        bt_discover = (Button) view.findViewById(R.id.bt_find);
        dynamicListView = (ListView) view.findViewById(R.id.dongtai_lv);
        bottom_line = (ImageView) view.findViewById(R.id.image_line);
        pitch_line = (ImageView) view.findViewById(R.id.dongtai_iv_findline);
        faxian_iv_findline = (ImageView) view.findViewById(R.id.faxian_iv_findline);
        add_dynamic = (ImageView) view.findViewById(R.id.more);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        bt_dynamic.setOnClickListener(this);
        bt_discover.setOnClickListener(this);
        add_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishPop();
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        initDialog();
        return view;
    }

    private void showPublishPop() {
        // Builds a SelectPublishPop anchored on the add button; no reference to it is kept here.
        new SelectPublishPop(getActivity(), add_dynamic);
    }

    @Override
    public void onClick(View v) {
        // Each tab press hides the empty hint and calls initDialog again before starting its
        // request.
        tv_empty.setVisibility(View.GONE);
        initDialog();
        switch (v.getId()) {
            case R.id.bt_dongtai:
                isDiscover = false;
                isClear = true;
                // Resetting page to 1 with isClear set makes the reply replace the feed rather
                // than append to it.
                page = 1;
                // The selected button takes #a47652 and the other #6f0535, and only the selected
                // tab's underline is visible.
                bt_discover.setTextColor(Color.parseColor("#6f0535"));
                bt_dynamic.setTextColor(Color.parseColor("#a47652"));
                faxian_iv_findline.setVisibility(View.INVISIBLE);
                pitch_line.setVisibility(View.VISIBLE);
                getDynamic();
                break;
            case R.id.bt_find:
                // page and isClear are left as they are; the feed button resets both on return.
                isDiscover = true;
                bt_discover.setTextColor(Color.parseColor("#a47652"));
                bt_dynamic.setTextColor(Color.parseColor("#6f0535"));
                faxian_iv_findline.setVisibility(View.VISIBLE);
                pitch_line.setVisibility(View.INVISIBLE);
                getDecover();
                break;
        }
    }
}
