/*
 * Shows a one-day almanac screen with four parts: a page-flip book of day-of-month numbers,
 * English and Chinese weekday labels, a lunar date and do/avoid lists fetched over HTTP, and a row
 * of spirit names read from the bundled jixiong.json asset. A birth-data form is also shown. Days
 * share one scale: a page is a count of whole local days since the epoch, used by the book, by
 * getPageByDate and by setJX, so the date picker can move all four parts together. onCreate must
 * call the init steps in order: views first, then data, listeners, the book, and finally the asset
 * table. onClickBazi checks the form and passes its values as extras to BaziJieshiActivity.
 */
package com.zalbenia.huasenji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.CalendarYiAdapter;
import com.zalbenia.huasenji.bean.CalendarYGBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.util.Zodiac;
import com.zalbenia.huasenji.view.CalendarPop;
import com.zalbenia.huasenji.view.HourPop;
import com.zalbenia.huasenji.view.LoadingDialog;
import com.zalbenia.huasenji.view.MyGridView;
import com.zalbenia.huasenji.view.NinePatchPopWindow;
import com.zalbenia.huasenji.view.TimePickerPop;
import com.zalbenia.huasenji.view.flip.MagicBookView;
import com.zalbenia.huasenji.view.flip.PageContainer;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity {
    private RelativeLayout rl_top;
    private TextView tv_month;
    private TextView tv_date;
    private TextView tv_eg_week;
    private TextView tv_day_z;
    private TextView tv_month_z;
    private TextView tv_jishen;
    private TextView tv_taishen;
    private TextView tv_xiongsha;
    private EditText et_name;
    private EditText et_borm_address;
    private EditText et_sex;
    private EditText et_year;
    private EditText et_month;
    private EditText et_day;
    private EditText et_hour;
    private EditText et_minuate;
    private TextView tv_nongli;
    private TextView tv_cn_week;
    private LinearLayout ll_bottom;
    private RelativeLayout rl_header;
    private MyGridView gridview_yi;
    private MyGridView gridview_ji;
    private MyGridView gridview_shichen;
    private CalendarYiAdapter calendarYiAdapter;
    int currentpage;
    public CalendarPop calendarPop;
    private NinePatchPopWindow pop;
    /**
     * Option list for the sex popup, cleared and refilled with the two choices on every click so
     * entries never pile up.
     */
    private List<String> listStr = new ArrayList<>();
    private MagicBookView bookview;
    /**
     * Rows parsed from jixiong.json; setJX reads entries 0 to 2 of the row picked by the local day
     * count. Stays null if loading the asset fails.
     */
    private List<List> listJX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_calendar);
        // initView must run first, because every later step writes to the views it looks up.
        initView();
        initData();
        initEvent();
        initFlip();
        // Fills the spirit row for the current moment; a date chosen later in showDatePop calls
        // setJX directly and skips re-reading the asset.
        getCalendarJixiong(new Date());
    }

    private void initFlip() {
        // Must come first: it sets oneday, which getPageByDate divides by below. Without it the
        // division by zero would throw.
        initFlipView();
        // The book reuses three containers, each owning one of the three big TextViews; every
        // callback writes the day-of-month for a page into its own view.
        pre = new PageContainer.IPageContainer() {

            @Override
            public void onInit(int page, PageContainer container) {
                mTextView1.setText(getDateByPage(page) + "");
                container.setBackgroundResource(R.mipmap.calendar_top_bg);
                container.setContent(mTextView1, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT ,Gravity.CENTER));
                Log.d("pre",page+"onInit");
            }

            // Called when a container is recycled during a turn; it relabels the container for
            // needReloadPage and also resets the month header from that page.
            @Override
            public void onTurnReload(boolean isTurnBack, int currentPage,
                                     int needReloadPage, PageContainer container) {
                mTextView1.setText(getDateByPage(needReloadPage) + "");
                setMonth(needReloadPage);
            }

            // The label shows the day of page + 1, while the month header is taken from page
            // itself.
            @Override
            public void onSetPage(int page, PageContainer container) {
                mTextView1.setText(getDateByPage(page + 1) + "");
                setMonth(page);
            }
        };

        // Same behaviour as pre, bound to mTextView2.
        cur = new PageContainer.IPageContainer() {

            @Override
            public void onInit(int page, PageContainer container) {
                mTextView2.setText(getDateByPage(page) + "");
                container.setBackgroundResource(R.mipmap.calendar_top_bg);
                container.setContent(mTextView2, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT ,Gravity.CENTER));
                Log.d("cur",page+"onInit");

            }

            @Override
            public void onTurnReload(boolean isTurnBack, int currentPage,
                                     int needReloadPage, PageContainer container) {
                mTextView2.setText(getDateByPage(needReloadPage) + "");
                setMonth(needReloadPage);
            }

            @Override
            public void onSetPage(int page, PageContainer container) {
                mTextView2.setText(getDateByPage(page + 1) + "");
                setMonth(page);
            }
        };

        // Same behaviour as pre, bound to mTextView3, with an extra log line in onSetPage.
        next = new PageContainer.IPageContainer() {

            @Override
            public void onInit(int page, PageContainer container) {
                mTextView3.setText(getDateByPage(page) + "");
                container.setBackgroundResource(R.mipmap.calendar_top_bg);
                container.setContent(mTextView3, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER));
                Log.d("next",page+"onInit");
            }

            @Override
            public void onTurnReload(boolean isTurnBack, int currentPage,
                                     int needReloadPage, PageContainer container) {
                mTextView3.setText(getDateByPage(needReloadPage) + "");
                setMonth(needReloadPage);

            }

            @Override
            public void onSetPage(int page, PageContainer container) {
                mTextView3.setText(getDateByPage(page + 1) + "");
                Log.d("nextset",page+"==");
                setMonth(page);

            }
        };

        // The book is given Integer.MAX_VALUE pages and opens on today's page, where a page number
        // is the count of whole local days since the epoch, the same scale getDateByPage and
        // getPageByDate use.
        bookview.initBookView(Integer.MAX_VALUE  , getPageByDate(new Date()),
                pre, cur, next);
    }
    private PageContainer.IPageContainer pre;
    private PageContainer.IPageContainer cur;
    private PageContainer.IPageContainer next;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;

    private int currentDay;
    /**
     * Milliseconds per day (86,400,000), the unit that converts between page numbers and epoch
     * times everywhere in this class.
     */
    private long oneday;
    private long currentMills;
    private void initFlipView() {
        currentMills = System.currentTimeMillis();
        // The product is computed in int and fits, since 86,400,000 is below Integer.MAX_VALUE,
        // and is then widened to long.
        oneday = 24 * 60 * 60 * 1000;
        currentDay = new Date().getDate();
        mTextView1 = new TextView(this);
        mTextView2 = new TextView(this);
        mTextView3 = new TextView(this);
        // The single-argument setTextSize takes scaled pixels, so the day numbers grow with the
        // user's font scale.
        mTextView1.setTextSize(180);
        mTextView2.setTextSize(180);
        mTextView3.setTextSize(180);

        mTextView1.setGravity(Gravity.CENTER_VERTICAL);
        mTextView2.setGravity(Gravity.CENTER_VERTICAL);
        mTextView3.setGravity(Gravity.CENTER_VERTICAL);
        // Bold is faked through the paint rather than a bold typeface, so the default font is
        // kept.
        mTextView1.getPaint().setFakeBoldText(true);
        mTextView2.getPaint().setFakeBoldText(true);
        mTextView3.getPaint().setFakeBoldText(true);
        mTextView1.setTextColor(getResources().getColor(R.color.txt));
        mTextView2.setTextColor(getResources().getColor(R.color.txt));
        mTextView3.setTextColor(getResources().getColor(R.color.txt));

    }

    private void showloading() {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
    }

    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_eg_week = (TextView) findViewById(R.id.tv_eg_week);
        tv_day_z = (TextView) findViewById(R.id.tv_day_z);
        tv_month_z = (TextView) findViewById(R.id.tv_month_z);
        tv_jishen = (TextView) findViewById(R.id.tv_jishen);
        tv_taishen = (TextView) findViewById(R.id.tv_taishen);
        tv_xiongsha = (TextView) findViewById(R.id.tv_xiongsha);
        et_name = (EditText) findViewById(R.id.et_name);
        et_borm_address = (EditText) findViewById(R.id.et_borm_address);
        et_sex = (EditText) findViewById(R.id.et_sex);
        et_year = (EditText) findViewById(R.id.et_year);
        et_month = (EditText) findViewById(R.id.et_month);
        et_day = (EditText) findViewById(R.id.et_day);
        et_hour = (EditText) findViewById(R.id.et_hour);
        et_minuate = (EditText) findViewById(R.id.et_minuate);
        tv_nongli = (TextView) findViewById(R.id.tv_nongli);
        tv_cn_week = (TextView) findViewById(R.id.tv_cn_week);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        gridview_yi = (MyGridView) findViewById(R.id.gridview_yi);
        gridview_ji = (MyGridView) findViewById(R.id.gridview_ji);
        gridview_shichen = (MyGridView) findViewById(R.id.gridview_shichen);
        bookview = (MagicBookView)findViewById(R.id.bookview);
        // Copies rl_top's current params, then makes the header square to the screen width in one
        // direction and 0.7 of it in the other. The cast truncates, so a width of 1080 gives a
        // height of 756.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rl_top.getLayoutParams());
        params.width = getScreenwidth();
        params.height = (int) (getScreenwidth() * 0.7);
        rl_top.setLayoutParams(params);
    }

    private void initData() {
        // Six fixed entries fill both grids through one shared adapter until getYIGi installs a
        // separate adapter for each grid.
        String[] strs = new String[]{"出行","出行","出行","出行","出行","出行"};
        calendarYiAdapter = new CalendarYiAdapter(strs, context);
        gridview_yi.setAdapter(calendarYiAdapter);
        gridview_ji.setAdapter(calendarYiAdapter);
        getDay(new Date());
        getCurrentDate(new Date());
        // Twelve fixed hour-branch labels, shown through the three-argument adapter constructor
        // passing true.
        String[] str2 = new String[]{"亥吉", "戌凶","酉吉","申凶","未吉","午凶","已吉","辰凶","卯吉","寅凶","丑吉","子凶"};
        CalendarYiAdapter calendarYiAdapter1 = new CalendarYiAdapter(str2, context, true);
        gridview_shichen.setAdapter(calendarYiAdapter1);
        tv_month_z.setText(Zodiac.getSingleton().getMonth()+"月");
        tv_day_z.setText(Zodiac.getSingleton().getDay()+"日");
    }

    /**
     * 根据日期显示中英文星期
     *
     * @param date 日期
     */
    public void getDay(Date date) {
        // Calendar uses the default time zone and locale, so the weekday matches the local day of
        // date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case Calendar.SUNDAY:
                tv_eg_week.setText("SUNDAY");
                tv_cn_week.setText("星期天");
                break;
            case Calendar.MONDAY:
                tv_eg_week.setText("MONDAY");
                tv_cn_week.setText("星期一");
                break;
            case Calendar.TUESDAY:
                tv_eg_week.setText("TUESDAY");
                tv_cn_week.setText("星期二");
                break;
            case Calendar.WEDNESDAY:
                tv_eg_week.setText("WEDNESDAY");
                tv_cn_week.setText("星期三");
                break;
            case Calendar.THURSDAY:
                tv_eg_week.setText("THURSDAY");
                tv_cn_week.setText("星期四");
                break;

            case Calendar.FRIDAY:
                tv_eg_week.setText("FRIDAY");
                tv_cn_week.setText("星期五");
                break;
            case Calendar.SATURDAY:
                // "Saturday".toUpperCase() yields the same SATURDAY form as the other cases.
                tv_eg_week.setText("Saturday".toUpperCase());
                tv_cn_week.setText("星期六");
                break;
        }

    }


    private void getCurrentDate(Date date) {
        Log.v("date", date.getDate() + "==" + date.getDay() + "==" + date.getMonth() + "==" + date.getHours());
        // getDate is the local day of the month.
        tv_date.setText(date.getDate() + "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        Log.v("date", date.getDate() + "==" + date.getDay() + "==" + date.getMonth() + "==" + date.getHours() + format.format(date));
        tv_month.setText(format.format(date));
        // The zero-padded yyyy-MM-dd string is the query key for both HTTP lookups below.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String dateSimple = format1.format(date);
        // Both requests are asynchronous and update separate views, so their replies may arrive in
        // any order.
        getNongli(dateSimple);
        getYIGi(dateSimple);
    }

    private void getYIGi(String dateSimple) {
        HttpUtil.get("http://v.juhe.cn/laohuangli/d?date=" + dateSimple + "&key=YOUR_JUHE_API_KEY", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any non-zero error_code leaves the grids as they were; a missing key throws
                    // a JSONException, which is only printed.
                    if (response.getInt("error_code") == 0) {
                        String yi = response.getJSONObject("result").getString("yi");
                        String ji = response.getJSONObject("result").getString("ji");
                        // Each list is a space-separated string; an empty string keeps that grid's
                        // previous adapter, so one grid can update while the other does not.
                        if (!TextUtils.isEmpty(yi) ) {
                            String[] strsYi = yi.split(" ");
                            CalendarYiAdapter calendarYiAdapter = new CalendarYiAdapter(strsYi, context);
                            gridview_yi.setAdapter(calendarYiAdapter);

                        }
                        if(!TextUtils.isEmpty(ji)){
                            String[] strsJi = ji.split(" ");
                            CalendarYiAdapter calendarJiAdapter = new CalendarYiAdapter(strsJi, context);
                            gridview_ji.setAdapter(calendarJiAdapter);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void setYiGi(List<CalendarYGBean> list) {
        // A null list changes nothing.
        if (list != null) {
            int hours = new Date().getHours();
            // Two clock hours per entry, so the list needs at least twelve items. For example,
            // 15:xx gives index 7 and 23:xx gives index 11.
            int position = hours / 2;
            // Both fields must be non-null; if either is null, neither grid changes.
            if (list.get(position).getYi() != null && list.get(position).getJi() != null) {
                String[] strsYi = list.get(position).getYi().split(" ");
                String[] strsJi = list.get(position).getJi().split(" ");
                CalendarYiAdapter calendarYiAdapter = new CalendarYiAdapter(strsYi, context);
                gridview_yi.setAdapter(calendarYiAdapter);
                CalendarYiAdapter calendarJiAdapter = new CalendarYiAdapter(strsJi, context);
                gridview_ji.setAdapter(calendarJiAdapter);
            }
        }

    }

    private void getNongli(String dateSimple) {
        HttpUtil.get("http://v.juhe.cn/laohuangli/d?date=" + dateSimple + "&key=YOUR_JUHE_API_KEY", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getInt("error_code") == 0) {
                        // Only the yinli field of the result is shown; other fields of the reply
                        // are ignored.
                        tv_nongli.setText(response.getJSONObject("result").getString("yinli"));//农历日期
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEvent() {
        tv_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePop();
            }
        });
        et_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listStr.clear();
                listStr.add("男");
                listStr.add("女");
                // A new popup is built on each click, anchored to the field. It takes the field's
                // measured width and a height of 50 dp converted to pixels.
                calendarPop = new CalendarPop(context, et_sex, listStr, et_sex.getMeasuredWidth(), CommonUtil.dip2px(context, 50));
                calendarPop.setCallback(new CalendarPop.CalendarCallBack() {
                    @Override
                    public void setStr(String s) {
                        et_sex.setText(s);
                    }
                });
            }
        });
        // The hour and minute fields share one picker, so tapping either one fills both.
        et_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHourPop();
            }
        });
        et_minuate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHourPop();
            }
        });
        // Year, month and day share one date picker, so tapping any of them fills all three.
        et_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthPop();
            }
        });
        et_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthPop();
            }
        });
        et_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthPop();
            }
        });
    }

    private void showBirthPop() {
        TimePickerPop timePickerPop = new TimePickerPop(context, ll_bottom);
        timePickerPop.setCallBack(new TimePickerPop.TimePickCallBack() {
            @Override
            public void getTime(Date date) {
                Log.d("dater", date.getDate() + "");
                Log.d("dater", date.getMonth() + "");
                Log.d("dater", date.getYear() + "");
                Log.d("dater", "" + CommonUtil.formatDate(date));
                // Date.getYear counts from 1900 and getMonth from 0, hence the offsets: getYear 99
                // and getMonth 0 become "1999" and "1".
                et_year.setText((date.getYear() + 1900) + "");
                et_month.setText((date.getMonth() + 1) + "");
                et_day.setText(date.getDate() + "");
            }
        });
    }

    private void showHourPop() {
        HourPop hourPop = new HourPop(context, ll_bottom);
        hourPop.setCallBack(new HourPop.TimePickCallBack() {

            @Override
            public void getTime(int hour, int minute) {
                // Values are written unpadded, so a minute of 5 appears as "5".
                et_hour.setText(hour + "");
                et_minuate.setText(minute + "");
            }
        });
    }

    private void getCalendarJixiong(Date date) {
        InputStream inputStream = null;
        try {
            inputStream = this.getAssets().open("jixiong.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String str = null;
            StringBuffer buffer = new StringBuffer();
            // Lines are joined without separators. JSON parsing allows this because line breaks
            // only ever sit in whitespace between tokens.
            while ((str = br.readLine()) != null) {
                buffer.append(str);
            }
            // Each array row becomes a raw List, giving listJX its list-of-lists shape.
            listJX = JSON.parseArray(buffer.toString(), List.class);
            setJX(date);
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * jixiong.json 按日干支排列，第0行甲子日，每行是吉神、胎神、凶煞；1970年1月1日是辛巳日（第17行）。
     */
    private void setJX(Date date) {
        // The local offset is added before dividing, so the count changes at local midnight.
        // floorDiv rounds toward negative infinity for times before the epoch. For example,
        // 72,000,000 ms at +8 h becomes 100,800,000 ms, which is day 1 and row 18.
        long days = Math.floorDiv(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()), 24 * 60 * 60 * 1000L);
        // floorMod keeps the index within 0 to 59 for negative counts: day -18 gives -1, which
        // becomes row 59.
        List jx = listJX.get((int) Math.floorMod(days + 17, 60L));
        // Entries are shown through string concatenation, so a null entry appears as "null".
        tv_jishen.setText(jx.get(0) + "");
        tv_taishen.setText(jx.get(1) + "");
        tv_xiongsha.setText(jx.get(2) + "");
    }

    private void resetDate(Date date) {
        // Same header format as getCurrentDate and setMonth.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        tv_month.setText(format.format(date));
    }

    public void onClickBazi(View v) {
        // Fields are checked in a fixed order and only the first empty one is reported.
        // TextUtils.isEmpty treats whitespace as content, so a blank space passes.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            ToastUtil.showToast("请输入姓名");
        } else if (TextUtils.isEmpty(et_borm_address.getText().toString())) {
            ToastUtil.showToast("请输入出生地");
        } else if (TextUtils.isEmpty(et_sex.getText().toString())) {
            ToastUtil.showToast("请选择性别");
        } else if (TextUtils.isEmpty(et_year.getText().toString())) {
            ToastUtil.showToast("请选择年份");
        } else if (TextUtils.isEmpty(et_month.getText().toString())) {
            ToastUtil.showToast("请选择月份");
        } else if (TextUtils.isEmpty(et_day.getText().toString())) {
            ToastUtil.showToast("请选择日子");
        } else if (TextUtils.isEmpty(et_hour.getText().toString())) {
            ToastUtil.showToast("请选择时");
        } else if (TextUtils.isEmpty(et_minuate.getText().toString())) {
            ToastUtil.showToast("请选择分");
        } else {

            // All fields go as String extras, except sex, which becomes 1 when the text ends with
            // 男 and 0 otherwise.
            startActivity(
                    new Intent(context, BaziJieshiActivity.class)
                            .putExtra("name", et_name.getText().toString())
                            .putExtra("city", et_borm_address.getText().toString())
                            .putExtra("sex", et_sex.getText().toString().endsWith("男") ? 1 : 0)
                            .putExtra("year", et_year.getText().toString())
                            .putExtra("month", et_month.getText().toString())
                            .putExtra("day", et_day.getText().toString())
                            .putExtra("hour", et_hour.getText().toString())
                            .putExtra("minute", et_minuate.getText().toString())
            );
        }


    }


    private void showDatePop() {
        TimePickerPop timePickerPop = new TimePickerPop(context, ll_bottom);
        timePickerPop.setCallBack(new TimePickerPop.TimePickCallBack() {
            @Override
            public void getTime(Date date) {
                // The picked date refreshes the weekday labels, the header and HTTP lookups, and
                // the spirit row, then turns the book. All of these use the same local-day scale,
                // so they stay in step.
                getDay(date);
                getCurrentDate(date);
                setJX(date);
                bookview.setBookToPage(getPageByDate(date));
            }
        });
    }

    /**
     * 根据page获得当天是几号，page为自1970年起的天数
     */
    private  int getDateByPage(int page) {

        // A page is a local day; page 2 gives 172,800,000 ms, midnight UTC of that day. getDate
        // reads that instant in the default time zone, which is the same day at or east of UTC.
        long timeMills = page*oneday;
        // Uses the same millisecond scale as setMonth, so a page's label and month header come
        // from one instant.
        Date date = new Date(timeMills);
        getDateStrByPage(page);
        return date.getDate();
    }

    private void getDateStrByPage(int page){
        long timeMills = page*oneday;
        Date date = new Date(timeMills);
    }

    private void setMonth(int page) {
        // oneday is a long, so page is widened before the multiplication; large page numbers
        // cannot overflow int here.
        long timeMills = page*oneday;
        Date date = new Date(timeMills);
        // The instant is midnight UTC of the page's day, formatted in the default zone, as in
        // getDateByPage.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        tv_month.setText(format.format(date));
    }
    /**
     * Same local-day scale as setJX, but the division truncates toward zero instead of flooring;
     * the two agree for every time from the epoch on.
     */
    private int getPageByDate(Date date) {
        // The local time is divided into whole days, truncated toward zero. For example, 129,600,000
        // ms (1.5 days) in UTC becomes page 1.
        int page = (int) ((date.getTime() + TimeZone.getDefault().getOffset(date.getTime()))/oneday);
        Log.d("getPageByDate", date.getDate()+"==="+page);
        return page;
    }
}
