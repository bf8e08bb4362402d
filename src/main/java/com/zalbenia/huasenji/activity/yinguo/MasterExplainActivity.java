/*
 * Shows the reading for a cast hexagram. It turns the six cast lines kept on the application
 * object into a bit string and maps that string to an index into the hexagram list. It then fills
 * the name, the judgement and the answer that matches the question type passed in the intent's
 * "type" extra. onCreate binds the views first, then fills them, then asks a remote bazi endpoint
 * for the previous and next solar terms, whose reply fills two more labels later. Two click
 * handlers switch between the hexagram panel and the guidance panel.
 */
package com.zalbenia.huasenji.activity.yinguo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.GuaxiangAdapter;
import com.zalbenia.huasenji.adapter.ZhidianAdapter;
import com.zalbenia.huasenji.bean.BoguaBean;
import com.zalbenia.huasenji.bean.GuaxiangBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.YinguoUtils;
import com.zalbenia.huasenji.util.Zodiac;
import com.zalbenia.huasenji.view.MyListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MasterExplainActivity extends BaseActivity {
    private RelativeLayout xianlingzhidian_rl, guaxiang_rl;
    /**
     * 显示问题
     */
    private TextView tv_jie;
    /**
     * 卦名
     */
    private TextView tv_gua_name;
    /**
     * 显示所求
     */
    private TextView tv_suoqiu;
    /**
     * 显示卦辞
     */
    private TextView tv_guaci;
    /**
     * 根据问的问题而定
     */
    private String currentType;
    /**
     * 卦象列表
     */
    List<GuaxiangBean> guaxiangBeenList;
    private List<BoguaBean> listBogua;
    private MyListView listview_guaxiang, listview_zhidian;
    private ImageView iv_guaxiang, iv_zhidian;
    /**
     * 显示所求之事
     */
    private TextView purpose;
    /**
     * 时间
     */
    private TextView time;
    /**
     * 下一个节气
     */
    private TextView nextjieqi;
    /**
     * 上一个节气
     */
    private TextView prejieqi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_master_explain);

        initView();
        initData();
        // Runs last; its reply handler writes into prejieqi and nextjieqi, so initView must
        // already have bound them.
        getJieqi();
    }

    private void getJieqi() {
        Calendar calendar = Calendar.getInstance();
        // The query is built from the current local time; Calendar.MONTH is zero-based, so March
        // reads as 2 and is sent as month=3.
        String url = "http://api.jisuapi.com/bazi/paipan?year=" + calendar.get(Calendar.YEAR)
                + "&month=" + (calendar.get(Calendar.MONTH) + 1)
                + "&day=" + calendar.get(Calendar.DAY_OF_MONTH)
                + "&hour=" + calendar.get(Calendar.HOUR_OF_DAY)
                + "&minute=" + calendar.get(Calendar.MINUTE)
                + "&sex=" + "1"
                + "&city=" + ""
                + "&istaiyang=" + "0"
                + "&appkey=" + "YOUR_JISUAPI_APPKEY";
        HttpUtil.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Only status 0 updates the labels; any other status leaves them as they were.
                    // A missing key, or a date not matching yyyy-MM-dd HH:mm:ss, falls into the
                    // catch and also leaves them unchanged.
                    int state = response.getInt("status");
                    if (state == 0) {
                        String preTime = response.getJSONObject("result").getJSONObject("jieqiprev").getString("date");
                        String preJieqi = response.getJSONObject("result").getJSONObject("jieqiprev").getString("jieqiname");

                        String nextTime = response.getJSONObject("result").getJSONObject("jieqinext").getString("date");
                        String nextJieqi = response.getJSONObject("result").getJSONObject("jieqinext").getString("jieqiname");

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date preDate = format.parse(preTime);
                        Date nextDate = format.parse(nextTime);

                        prejieqi.setText(preJieqi+": "+ CommonUtil.formatDate(preDate));
                        nextjieqi.setText(nextJieqi+ ": "+CommonUtil.formatDate(nextDate));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {

        guaxiangBeenList = jsonResult();
        currentType = getIntent().getStringExtra("type");
        listBogua = new ArrayList<>();
        listBogua = MyApplication.applicaiton.getYinguoBogua();
        String strs = "";
        purpose.setText("所求之事：" + currentType);
        // The loop expects exactly six lines, because index 5 - i walks the list from its last
        // entry to its first so that the string is written top line first. With only entries 0 and
        // 1 true the string is "000011". Any other size throws IndexOutOfBoundsException.
        for (int i = 0; i < listBogua.size(); i++) {//图形描述是从上往下，数据顺序是从下往上的
            strs += listBogua.get(5 - i).isTrue() ? "1" : "0";
        }
        Log.v("strs", strs);
        // The index into guaxiangBeenList comes from YinguoUtils.getId, so that method and this
        // loop must agree on line order.
        int resultId = YinguoUtils.getId(strs);

        setData(guaxiangBeenList.get(resultId));
        Date date = new Date();
        // The label shows the stem-branch year, month and day from the Zodiac singleton rather
        // than the calendar date.
        time.setText("起卦干支：" + Zodiac.getSingleton().getYear() + "年"
                + Zodiac.getSingleton().getMonth() + "月" + Zodiac.getSingleton().getDay() + "日");
    }

    private void setData(GuaxiangBean guaxiangBean) {
        // A null bean leaves every label as laid out and sets no list adapters.
        if (guaxiangBean != null) {
            tv_gua_name.setText(guaxiangBean.getGuaming());
            tv_suoqiu.setText(guaxiangBean.getGuaming());
            tv_guaci.setText(guaxiangBean.getGuaXiang());

            // The answer text is picked by the question type from the intent. equals is called on
            // the literal, so a null or unknown type leaves tv_jie unchanged.
            if ("求名".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getQiuming());
            } else if ("事业".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getShiye());

            } else if ("经商".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getJingshan());

            } else if ("决策".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getJuece());

            } else if ("外出".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getWaichu());

            } else if ("婚恋".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getHunlian());
            } else if ("运势".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getYunshi());
            } else if ("家运".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getJiayun());

            } else if ("疾病".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getJibing());
            } else if ("子女".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getZinv());
            } else if ("胎孕".equals(currentType)) {
                tv_jie.setText(guaxiangBean.getTaiyun());
            }
            // Both lists are built from the same cast lines, not from the hexagram bean.
            listview_guaxiang.setAdapter(new GuaxiangAdapter(context, listBogua));
            listview_zhidian.setAdapter(new ZhidianAdapter(context, listBogua));
        }

    }

    private void initView() {
        xianlingzhidian_rl = (RelativeLayout) findViewById(R.id.xianlingzhidian_rl);
        guaxiang_rl = (RelativeLayout) findViewById(R.id.guaxiang_rl);
        listview_guaxiang = (MyListView) findViewById(R.id.listview_guaxiang);
        listview_zhidian = (MyListView) findViewById(R.id.listview_zhidian);
        tv_gua_name = (TextView) findViewById(R.id.tv_gua_name);
        purpose = (TextView) findViewById(R.id.purpose);
        tv_suoqiu = (TextView) findViewById(R.id.tv_suoqiu);
        tv_jie = (TextView) findViewById(R.id.tv_jie);
        tv_guaci = (TextView) findViewById(R.id.tv_guaci);
        time = (TextView) findViewById(R.id.time);

        nextjieqi = (TextView) findViewById(R.id.nextjieqi);
        prejieqi = (TextView) findViewById(R.id.prejieqi);
        iv_guaxiang = (ImageView) findViewById(R.id.iv_guaxiang);
        iv_zhidian = (ImageView) findViewById(R.id.iv_zhidian);
    }

    /**
     * 显示 太极文库
     *
     * @param view
     */
    public void onClickTaiJi(View view) {
        // Opens the details screen without a type extra, unlike the same-named handler on the main
        // almanac screen, which passes the selected type.
        startActivity(new Intent(this,YinGuoDetailsActivity.class));
    }
    /**
     * 显示 先灵指点
     *
     * @param view
     */
    public void onClickXianlingzhidian(View view) {

        // Shows the guidance panel, hides the hexagram panel and swaps both tab icons to match.
        xianlingzhidian_rl.setVisibility(View.VISIBLE);
        guaxiang_rl.setVisibility(View.GONE);
        iv_zhidian.setImageResource(R.mipmap.zhidian_1);
        iv_guaxiang.setImageResource(R.mipmap.guaxiang_0);
    }

    /**
     * 显示 卦象详解
     *
     * @param view
     */
    public void onClickGuaXiang(View view) {
        // The reverse of onClickXianlingzhidian: the hexagram panel is shown and the guidance
        // panel hidden, with the other icon pair.
        iv_zhidian.setImageResource(R.mipmap.master_xianlingzhidian);
        iv_guaxiang.setImageResource(R.mipmap.master_guaxiang);
        xianlingzhidian_rl.setVisibility(View.GONE);
        guaxiang_rl.setVisibility(View.VISIBLE);
    }

    /**
     * 点击后退
     *
     * @param view
     */
    @Override
    public void onClickBack(View view) {
        finish();
    }
}
