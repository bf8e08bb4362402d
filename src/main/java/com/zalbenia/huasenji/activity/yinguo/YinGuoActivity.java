/*
 * Main almanac screen. On start it shows today's date, the stem-branch month and day, and a
 * horizontal list of question types. It then requests today's lunar date and its favourable and
 * unfavourable activities from a remote almanac endpoint. A downward drag on the header opens a
 * popup over a gray overlay; tapping the overlay dismisses the popup, and the popup's callback
 * hides the overlay again. The type selected in the list is forwarded to the details screen, and
 * two click handlers run scale animations on the two image buttons.
 */
package com.zalbenia.huasenji.activity.yinguo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.YinguoHlistAdapter;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.Zodiac;
import com.zalbenia.huasenji.view.HorizontialListView;
import com.zalbenia.huasenji.view.NinePatchPopWindow;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class YinGuoActivity extends BaseActivity {
    private HorizontialListView hlistview;
    private ImageView jinriyunshi, hezuo;
    private TextView tv_huangli;
    private TextView tv_nongli;
    private TextView tv_simple_date;
    private TextView tv_yi;
    private TextView tv_ji;

    private YinguoHlistAdapter adapter;
    private NinePatchPopWindow pop;
    private RelativeLayout rl_header;
    private float beginY;
    private float moveY;
    private float endY;
    private View view_gray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_yinguo);

        // initView must come first because initData and initEvent both use the views it binds.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM");
        tv_simple_date.setText(CommonUtil.formatDate(new Date()));
        tv_huangli.setText(Zodiac.getSingleton().getMonth() + "月" + Zodiac.getSingleton().getDay() + "日");
        getNongli();
        adapter = new YinguoHlistAdapter(context);
        hlistview.setAdapter(adapter);
    }

    private void initEvent() {
        view_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pop is created only by showPop, so this relies on the overlay being tappable
                // only after a first drag has opened the popup.
                pop.dismiss();
            }
        });
        rl_header.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only down and up are handled, and the drag distance is the difference between
                // them, positive when the finger moves down the screen. A down at y=100 and an up
                // at y=140 give 40, above the 25-pixel threshold, so the popup opens. An upward
                // drag gives a negative value and does nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginY = event.getY();
                        Log.v("begin", beginY + "");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v("end", event.getY() + "");
                        moveY = event.getY() - beginY;
                        // Reset so that an up event arriving without a fresh down is measured from
                        // 0.
                        beginY = 0;
                        if (moveY > 25.f) {
                            showPop();
                        }
                        Log.v("move", moveY + "==");
                        break;
                }
                // Returning true for every event, including ACTION_DOWN, is what makes Android
                // deliver the later ACTION_UP to this listener.
                return true;
            }
        });

        hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // logging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hlistview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    Log.d("sc", scrollX + "==" + scrollY + "oldScrollX" + oldScrollX + "oldScrollY" + oldScrollY);
                }
            });
        }
    }

    private void showPop() {
        // The first call builds the popup and registers the overlay-hiding callback; only later
        // calls invoke show() explicitly. In both cases the overlay is made visible afterwards.
        if (pop == null) {
            pop = new NinePatchPopWindow(context, rl_header);
            pop.setGrayCallBack(new NinePatchPopWindow.ShowGrayCallBack() {
                @Override
                public void showGrayBg() {
                    view_gray.setVisibility(View.GONE);
                }
            });
        } else {
            pop.show();
        }
        view_gray.setVisibility(View.VISIBLE);
    }

    private void initView() {
        view_gray = findViewById(R.id.view_gray);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        tv_huangli = (TextView) findViewById(R.id.tv_huangli);
        tv_nongli = (TextView) findViewById(R.id.tv_nongli);
        tv_simple_date = (TextView) findViewById(R.id.tv_simple_date);
        hlistview = (HorizontialListView) findViewById(R.id.hlistview);
        jinriyunshi = (ImageView) findViewById(R.id.jinriyunshi);
        hezuo = (ImageView) findViewById(R.id.hezuo);
        tv_yi = (TextView) findViewById(R.id.tv_yi);
        tv_ji = (TextView) findViewById(R.id.tv_ji);
    }

    public void onClickTaiJi(View view) {
        // Forwards the question type currently selected in the list adapter as the "type" extra.
        startActivity(new Intent(context, YinGuoDetailsActivity.class).putExtra("type", adapter.getSelectType()));
    }

    @Override
    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onClickMore(View view) {

    }

    private void getNongli() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The query date is today's local date in yyyy-MM-dd form.
        String url = "http://v.juhe.cn/laohuangli/d?date=" + formatter.format(new Date()) + "&key=YOUR_JUHE_KEY";
        HttpUtil.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Only error_code 0 fills the three labels. A missing key raises
                    // JSONException, which is caught and leaves the labels unchanged.
                    int errorCode = response.getInt("error_code");
                    if (errorCode == 0) {
                        tv_nongli.setText(response.getJSONObject("result").getString("yinli"));//农历日期
                        tv_ji.setText(response.getJSONObject("result").getString("ji"));
                        tv_yi.setText(response.getJSONObject("result").getString("yi"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onClickHezuo(View v) {
        // Loads the scale animator from XML and overrides its duration to one second. The pivot is
        // pinned to y=0 so the scaling keeps the image's top edge fixed.
        Animator animation1 = AnimatorInflater.loadAnimator(context, R.animator.anim_scale_one_half);
        animation1.setDuration(1000);
        jinriyunshi.setPivotY(0f);
        jinriyunshi.invalidate();
        animation1.setTarget(jinriyunshi);
        animation1.start();
    }

    public void onClickhezuo2(View v) {
        Animator animation1 = AnimatorInflater.loadAnimator(context, R.animator.anim_scale_one_half);
        animation1.setDuration(1000);
        hezuo.setPivotY(0f);
        hezuo.invalidate();
        animation1.setTarget(hezuo);
        animation1.start();


        // Starts together with the first animator: hezuo scales while jinriyunshi plays
        // anim_scale_back, both anchored at their top edges and lasting one second.
        Animator animation2 = AnimatorInflater.loadAnimator(context, R.animator.anim_scale_back);
        animation2.setDuration(1000);
        jinriyunshi.setPivotY(0f);
        jinriyunshi.invalidate();
        animation2.setTarget(jinriyunshi);
        animation2.start();
    }

}
