/*
 * Shows a shipment's progress entries: it parses the JSON array in the "trans" extra into
 * TransBean items for a TransAdapter and shows the "order" and "time" extras in two header views.
 */
package com.zalbenia.huasenji.activity.my.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.TransAdapter;
import com.zalbenia.huasenji.bean.TransBean;

import java.util.List;

public class TransActivity extends BaseActivity {
    private TextView tv_order, tv_time;
    private ListView listView;
    /**
     * A JSON array literal of seven entries, each with code, content, days, id and time fields.
     */
    String s="[        {            \"code\": \"918087494667\",            \"content\": \"已签收,感谢使用顺丰,期待再次为您服务\",            \"days\": 1456802032,            \"id\": 477010,            \"time\": 1456799182        },        {            \"code\": \"918087494667\",            \"content\": \"正在派送途中,请您准备签收(派件人:张三,电话:13800000000)\",            \"days\": 1456802032,            \"id\": 477011,            \"time\": 1456789862        },        {            \"code\": \"918087494667\",            \"content\": \"快件到达 【上海长宁古北营业部】\",            \"days\": 1456802032,            \"id\": 477012,            \"time\": 1456787046        },        {            \"code\": \"918087494667\",            \"content\": \"快件离开【上海虹桥集散中心2】,正发往 【上海长宁古北营业部】\",            \"days\": 1456802032,            \"id\": 477013,            \"time\": 1456784234        },        {            \"code\": \"918087494667\",            \"content\": \"快件到达 【上海虹桥集散中心2】\",            \"days\": 1456802032,            \"id\": 477014,            \"time\": 1456754697        },        {            \"code\": \"918087494667\",            \"content\": \"快件离开【上海青浦徐泾营业部】,正发往 【上海虹桥集散中心2】\",            \"days\": 1456802032,            \"id\": 477015,            \"time\": 1456752615        },        {            \"code\": \"918087494667\",            \"content\": \"顺丰速运 已收取快件\",            \"days\": 1456802032,            \"id\": 477016,            \"time\": 1456733324        }    ]";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trans);
        // Views are bound first because initData writes to them.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
    }

    private void initView() {
        tv_order=(TextView)findViewById(R.id.tv_order);
        tv_time=(TextView)findViewById(R.id.tv_time);
        listView=(ListView)findViewById(R.id.listview);
    }

    private void initData() {

        // When parsing yields null, the list view gets no adapter and stays empty.
        List<TransBean> list= JSON.parseArray(getIntent().getStringExtra("trans"), TransBean.class);
        if(list!=null){
            listView.setAdapter(new TransAdapter(context,list));
        }
        // A missing or empty extra is shown as an empty string rather than passing null to
        // setText.
        tv_order.setText(TextUtils.isEmpty(getIntent().getStringExtra("order"))?"":(getIntent().getStringExtra("order")));
        tv_time.setText(TextUtils.isEmpty(getIntent().getStringExtra("time"))?"":(getIntent().getStringExtra("time")));

    }


}
