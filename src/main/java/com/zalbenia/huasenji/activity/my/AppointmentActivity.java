/*
 * Books a time slot at the shop whose id arrives as the "sid" intent extra. It posts that id to
 * the time-list service and receives up to three days of hour slots. The three day labels switch
 * which day's hours the grid adapter shows. The confirm button opens a dialog for name, phone and
 * party size, then posts the booking. The chosen day's text in dateStr and the adapter's selected
 * position are the shared state that getTime turns into the booking timestamp. A success dialog
 * then leads on to the user's appointment list.
 */
package com.zalbenia.huasenji.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.AppointTimeAdapter;
import com.zalbenia.huasenji.bean.AppointTimeBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.AppointSuccessDialog;
import com.zalbenia.huasenji.view.InputInfoDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约
 */
public class AppointmentActivity extends BaseActivity {

    private GridView gridview;
    private TextView tv_today, tv_tommorow, tv_after_tommorow;
    private AppointTimeAdapter adapter;
    /**
     * Shop id read once in initData and sent both with the time-list request and with the booking.
     */
    private int sid;
    /**
     * Starts empty and is handed to the adapter before the request. Hour data later reaches the
     * adapter through setListCan, not through this list.
     */
    private List<Integer> list;
    private InputInfoDialog infoDialog;
    private AppointSuccessDialog successDialog;
    /**
     * Date part of the booking time, set whenever a day becomes current. getTime appends the
     * slot's hour text to it, so it must be in the form that the "yyyy年MM月dd日HH:mm" pattern
     * expects.
     */
    private String dateStr;
    private RelativeLayout rl_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_appointment);
        // initView must run first, because initData and showNinePop use the views it looks up.
        initView();
        initData();
        // Lets a downward swipe on the header open the popup managed by BaseActivity.
        showNinePop(rl_header);
    }

    private void initData() {
        // Falls back to shop 1 when the caller passed no "sid".
        sid = getIntent().getIntExtra("sid", 1);
        list = new ArrayList<>();
        MyMap m = new MyMap();
        m.put("sid", sid);
        // The adapter is bound before the request, so the grid exists while the loading dialog is
        // up.
        adapter = new AppointTimeAdapter(context, list);
        gridview.setAdapter(adapter);
        try {
            // The loading dialog comes from BaseActivity. Each response path below dismisses it,
            // including both failure overloads: the one with a JSON error body and the one with a
            // plain-text body.
            dialog.show();
            // The body is the map serialized to JSON, for example {"sid":3}, encoded as UTF-8.
            // getBytes("UTF-8") declares UnsupportedEncodingException, which is why the outer
            // catch exists.
            HttpUtil.post(context, "http://app.appdemo.example/shop/timelist", new ByteArrayEntity(JSON.toJSONString(m).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        // Any code other than Constant.OK is dropped without a message. The days
                        // and labels then stay as they were.
                        if (Constant.OK == response.getInt("code")) {
                            List<AppointTimeBean> listTemp = JSON.parseArray(response.getString("timelist"), AppointTimeBean.class);
                            // Days are only installed when the parse produced a list.
                            if (listTemp != null) {
                                setData(listTemp);
                            }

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

    private void setData(final List<AppointTimeBean> listTemp) {
        // The labels and the default day need at least three days. With fewer, the labels keep
        // their layout text and no day is current, but the click handlers below are still
        // installed, each guarded by its own index. For example, with two days the third label
        // does nothing.
        if (listTemp.size() > 2) {
            adapter.setListCan(listTemp.get(0).getHourlist());
            adapter.notifyDataSetChanged();
            // Clears any earlier pick, so confirming requires choosing a slot within the newly
            // shown day.
            adapter.setSelectPosition(-1);
            dateStr = CommonUtil.formatDate(listTemp.get(0).getDay());
            tv_today.setText(CommonUtil.formatDateMMdd(listTemp.get(0).getDay()));
            tv_tommorow.setText(CommonUtil.formatDateMMdd(listTemp.get(1).getDay()));
            tv_after_tommorow.setText(CommonUtil.formatDateMMdd(listTemp.get(2).getDay()));
            // Highlights the first day as the initial choice.
            flushDaysText(tv_today);
        }
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every day switch repeats the same steps: load that day's hours, clear the
                // selection, redraw, record the date and highlight the label.
                if (listTemp.size() > 0) {
                    adapter.setListCan(listTemp.get(0).getHourlist());
                    adapter.setSelectPosition(-1);
                    adapter.notifyDataSetChanged();
                    dateStr = CommonUtil.formatDate(listTemp.get(0).getDay());
                    flushDaysText(tv_today);
                }
            }
        });
        tv_tommorow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listTemp.size() > 1) {
                    adapter.setListCan(listTemp.get(1).getHourlist());
                    adapter.setSelectPosition(-1);
                    adapter.notifyDataSetChanged();
                    dateStr = CommonUtil.formatDate(listTemp.get(1).getDay());
                    flushDaysText(tv_tommorow);
                }
            }
        });
        tv_after_tommorow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listTemp.size() > 2) {
                    adapter.setListCan(listTemp.get(2).getHourlist());
                    adapter.setSelectPosition(-1);
                    adapter.notifyDataSetChanged();
                    dateStr = CommonUtil.formatDate(new Date(listTemp.get(2).getDay()));
                    flushDaysText(tv_after_tommorow);
                }
            }
        });
        // Finishes this screen and returns to the previous one.
        findViewById(R.id.iv_select_others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_confirm_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no slot has been picked since the last day switch. postData, through
                // getTime, depends on this check, because a -1 index would fail there.
                if (adapter.getSelectPosition() == -1) {
                    ToastUtil.showToast("请选择预约时间  ");
                } else {
                    showInputInfo();
                }
            }
        });
    }

    private void showInputInfo() {
        // A new dialog is built on each confirm. Its callback forwards the entered values straight
        // to postData.
        infoDialog = new InputInfoDialog(context);
        infoDialog.show();
        infoDialog.setCallback(new InputInfoDialog.AppointInfoCallBack() {
            @Override
            public void postInfo(String name, String phone, int nums) {
                postData(name, phone, nums);
            }
        });
    }

    /**
     * Resets all three labels to gray at 14 before styling the chosen one in the txt color at 25.
     * The reset must come first, or it would undo the highlight, since tv is always one of the
     * three.
     */
    private void flushDaysText(TextView tv) {
        tv_today.setTextColor(getResources().getColor(R.color.txt_appoint_gray));
        tv_tommorow.setTextColor(getResources().getColor(R.color.txt_appoint_gray));
        tv_after_tommorow.setTextColor(getResources().getColor(R.color.txt_appoint_gray));
        tv_today.setTextSize(14);
        tv_tommorow.setTextSize(14);
        tv_after_tommorow.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.txt));
        tv.setTextSize(25);
    }

    private void postData(String name, String phone, int nums) {
        try {
            MyMap m = new MyMap();
            m.put("name", name);
            m.put("phone", phone);
            m.put("nums", nums);
            // rtime is epoch seconds built from dateStr and the selected slot.
            m.put("rtime", getTime());
            m.put("sid", sid);
            dialog.show();
            HttpUtil.post(this, "https://app.appdemo.example/shop/retail", new ByteArrayEntity(JSON.toJSONString(m).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        // On success the confirmed appointment echoed by the server fills the
                        // success dialog. Any other code shows the server's errmsg.
                        if (Constant.OK == response.getInt("code")) {
                            Log.v("apoint_success", response.toString());
                            String name = response.getJSONObject("appointment").getString("username");
                            String shopname = response.getJSONObject("appointment").getString("shopname");
                            int nums = response.getJSONObject("appointment").getInt("nums");
                            long rtime = response.getJSONObject("appointment").getLong("rtime");
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
                            // The server's rtime is treated as seconds and scaled to milliseconds
                            // for Date. For example, 3600 becomes 3,600,000 ms. It is formatted in
                            // the device's default time zone.
                            String rtimeStr = sdf.format(new Date(rtime * 1000));
                            successDialog = new AppointSuccessDialog(context, name, shopname, "", nums + "", rtimeStr);
                            successDialog.show();
                            successDialog.setCallBack(new AppointSuccessDialog.AppointSuccessCallBack() {
                                @Override
                                public void finish() {
                                    // This screen is finished before the appointment list opens,
                                    // so going back from that list does not return here.
                                    AppointmentActivity.this.finish();
                                    startActivity(new Intent(context, MyAppointmentActivity.class));
                                }
                            });
                        } else {
                            ToastUtil.showToast(response.getString("errmsg"));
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
     * Appends the slot text and ":00" to dateStr and parses the result with the same pattern used
     * for display. It returns milliseconds divided by 1000, so 1,000,500 ms becomes 1000 s. If
     * parsing fails, time stays 0 and 0 is returned.
     */
    private long getTime() {
        long time = 0;
        // Precondition: a slot is selected (not -1), which the confirm handler ensures.
        int selection = adapter.getSelectPosition();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        String timeStr = dateStr + Constant.times[selection] + ":00";
        try {
            time = sdf.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.v("time", timeStr + "==" + time);
        return time / 1000;
    }

    private void initView() {
        gridview = (GridView) findViewById(R.id.gridview);
        tv_today = (TextView) findViewById(R.id.iv_today);
        tv_tommorow = (TextView) findViewById(R.id.iv_tommorrow);
        tv_after_tommorow = (TextView) findViewById(R.id.iv_after_tommorrow);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }
}
