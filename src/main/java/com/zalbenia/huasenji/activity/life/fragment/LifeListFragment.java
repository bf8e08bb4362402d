/*
 * Base for the four life-service tabs: each subclass supplies only the category string. This class
 * builds the list, requests shops of that category using the stored coordinates, and handles taps.
 * BaseFragment calls initView, initData and initEvent in that order, so the adapter exists before
 * the request is sent and before the listeners are attached. Tapping a row opens
 * LifeDetailsActivity. The call button hands the number to LifeActivity and asks for the call
 * permission.
 */
package com.zalbenia.huasenji.activity.life.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.life.LifeActivity;
import com.zalbenia.huasenji.activity.life.LifeDetailsActivity;
import com.zalbenia.huasenji.activity.tongpao.fragment.BaseFragment;
import com.zalbenia.huasenji.adapter.LifeAdapter;
import com.zalbenia.huasenji.bean.LifeBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活服务的一类（衣、食、住、行）商家列表，由近到远。点一行看详情，“立即预约”打电话。
 */
abstract class LifeListFragment extends BaseFragment {
    private ListView listview;
    /**
     * The adapter holds this same list. This class only clears and refills it and never replaces
     * it, so the adapter always sees the current rows.
     */
    private List<LifeBean> list = new ArrayList<>();
    private LifeAdapter adapter;

    /** 商家的类别：衣、食、住、行 */
    protected abstract String getType();

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_life, null);
        listview = (ListView) view.findViewById(R.id.listview);
        adapter = new LifeAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initData() {
        // The request below carries whatever Constant.longitude and Constant.latitude hold at the
        // moment it is built.
        CommonUtil.getLocation(getActivity());
        try {
            MyMap map = new MyMap();
            map.put("type", getType());
            map.put("longitude", Constant.longitude);
            map.put("latitude", Constant.latitude);
            HttpUtil.post(getActivity(), "https://app.lifeshop.example/shops/getshops",
                    new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // On Constant.OK the whole list is replaced by the data array. On
                                // Constant.error_tologin the host, which must be a LifeActivity
                                // for the cast to work, handles the login. Any other code changes
                                // nothing.
                                if (Constant.OK == response.getInt("code")) {
                                    list.clear();
                                    list.addAll(JSON.parseArray(response.getString("data"), LifeBean.class));
                                    adapter.notifyDataSetChanged();
                                } else if (Constant.error_tologin == response.getInt("code")) {
                                    ((LifeActivity) getActivity()).errorLogin();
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

    @Override
    protected void initEvent() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shop is passed in two forms: its id as "sid", and the whole bean serialized
                // to JSON under "lifeBean".
                startActivity(new Intent(getActivity(), LifeDetailsActivity.class).putExtra("sid", list.get(position).getId())
                        .putExtra("lifeBean", JSON.toJSONString(list.get(position))));
            }
        });
        adapter.setCallBack(new LifeAdapter.CallBack() {
            @Override
            public void showCall(String tel) {
                // LifeActivity 在授权结果里弹出拨号框
                ((LifeActivity) getActivity()).phone = tel;
                // ActivityCompat delivers the result to the activity's onRequestPermissionsResult
                // with request code 123, so the number must be stored on the activity before
                // asking.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 123);
            }
        });
    }
}
