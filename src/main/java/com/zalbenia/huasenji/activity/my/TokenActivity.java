/*
 * Shows the user's token history as a list with three filters: all entries, entries of type "1",
 * and all other entries. onCreate binds the adapter to an empty listAll and calls getData, which
 * posts an empty MyMap to the tokenhistory endpoint. A response with code "1" has its tokenhistory
 * array parsed into TokenBean objects and passed to setData, which splits them into listRu and
 * listChu. initEvent then highlights the all tab, shows the full list and attaches the tab
 * listeners, and each tab swaps the adapter's list and highlights its own label.
 */
package com.zalbenia.huasenji.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.TokenAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.TokenBean;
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

public class TokenActivity extends BaseActivity {

    private TextView tv_all,tv_ru,tv_chu;
    private ListView listview;
    /**
     * Replaced by the parsed list in setData, so it stops referring to the empty list the adapter
     * was built with.
     */
    private List<TokenBean> listAll;
    private List<TokenBean> listChu;
    private TokenAdapter adapter;
    /**
     * Filled by setData: entries whose type equals "1" go here, every other entry, including one
     * with a null type, goes to listChu.
     */
    private List<TokenBean> listRu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token);
        listview=(ListView)findViewById(R.id.listview);
        tv_all=(TextView)findViewById(R.id.tv_all);
        tv_ru=(TextView)findViewById(R.id.tv_ru);
        tv_chu=(TextView)findViewById(R.id.tv_chu);
        listAll=new ArrayList<>();
        listChu=new ArrayList<>();
        listRu=new ArrayList<>();
        adapter=new TokenAdapter(listAll,context);
        listview.setAdapter(adapter);
        getData();
    }

    private void getData() {
        MyMap map=new MyMap();
        try{
            dialog.show();
            // The dialog shown before this asynchronous post is dismissed in both onSuccess and
            // onFailure.
            HttpUtil.post(this, "http://app.server.example/user/tokenhistory", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")) , new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("code",response.toString());
                        if("1".equals(response.getString("code"))){
                            // If code or tokenhistory is missing, getString throws JSONException,
                            // which is caught below and only printed.
                            List<TokenBean> list = JSON.parseArray(response.getString("tokenhistory"),TokenBean.class);
                            Log.d("big_s",""+(list == null ? 0 : list.size()));
                            setData(list);

                        }else{
                            ToastUtil.showToast(response.getString("errmsg"));
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When list is null only a log line is written, so the lists stay empty and the tabs get no
     * click listeners. Example: types "1", "2", "1" give listAll 3 entries, listRu 2 and listChu
     * 1.
     */
    private void setData(List<TokenBean> list ) {
        if(list==null){
            Log.d("aaa", "aaaaaaaaaaaaaaaaaaaaaaa");
        }else{
            listAll=list;
            for (int i=0;i<list.size();i++){
                Log.d("big_s",list.get(i).getType());
                 if("1".equals(list.get(i).getType())){
                     listRu.add(list.get(i));
                 }else{
                     listChu.add(list.get(i));
                 }
            }
            Log.d("list",listAll.size()+"=="+listChu.size()+"=="+listRu.size());
            // Listeners are attached only here, after data has arrived, so tapping a tab earlier
            // does nothing.
            initEvent();
        }
    }

    private void initEvent() {
        flushTextView(tv_all);
        // Resets the adapter to listAll, since onCreate bound it to the list that listAll referred
        // to before setData replaced it.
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
                // flushTextView grays all three labels before coloring one, so this later call
                // decides which label ends up highlighted.
                flushTextView(tv_chu);
                adapter.setList(listChu);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Sets all three tab labels to gray_pressed and then gives only tv the txt color, so exactly
     * one label is highlighted after each call.
     */
    private void flushTextView(TextView tv) {
        tv_all.setTextColor(getResources().getColor(R.color.gray_pressed));
        tv_ru.setTextColor(getResources().getColor(R.color.gray_pressed));
        tv_chu.setTextColor(getResources().getColor(R.color.gray_pressed));
        tv.setTextColor(getResources().getColor(R.color.txt));
    }
}
