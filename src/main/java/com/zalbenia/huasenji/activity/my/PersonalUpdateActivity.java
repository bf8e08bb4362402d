/*
 * Loads the signed-in user's profile from the myinfo endpoint into editable fields, and saves
 * edits only after the phone number passes a verification code check. Sliding the unlock view asks
 * sendvcode for a code for the entered phone. On success the slider row gives way to the code row
 * and a 60-second TimeCount runs, and when it finishes the slider comes back. The confirm handler
 * posts the phone and the typed code to checkvcode, and only a reply code of "1" there leads to
 * updateData, which posts the edited fields and closes the screen on success. Each request except
 * sendvcode shows the inherited dialog, and each of its callbacks dismisses it.
 */
package com.zalbenia.huasenji.activity.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.SlideUnlockBigView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalUpdateActivity extends BaseActivity {
    /**
     * et_sign holds the nickname: getData fills it from the nickname key and updateData sends it
     * back under the same key, while et_code holds the typed verification code.
     */
    private EditText  et_name,et_phone,et_code, et_qq,et_taobao,et_baidu,et_idcard,et_sign,et_email,et_birth;
    private ScrollView personal_scrollview;
    private SlideUnlockBigView slideunlockview;
    private RelativeLayout slideunlockview_rl;
    private RelativeLayout rl_header;
    private RelativeLayout code_rl;
    private TextView tv_time;
    /**
     * Countdown started by a successful sendvcode reply; it is built once in onCreate with 60000
     * ms in total and 1000 ms steps.
     */
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_update);
        initView();
        // Must exist before any slide can reach getCode, whose success calls time.start(); the
        // same instance is started again for a later code, since onFinish brings the slider back.
        time = new TimeCount(60000, 1000);

        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_taobao = (EditText) findViewById(R.id.et_taobao);
        et_baidu = (EditText) findViewById(R.id.et_baidu);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_sign= (EditText) findViewById(R.id.et_sign);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_email=(EditText)findViewById(R.id.et_email);
        et_birth=(EditText) findViewById(R.id.et_birth);
        personal_scrollview = (ScrollView) findViewById(R.id.personal_scrollview);
        slideunlockview = (SlideUnlockBigView) findViewById(R.id.slideunlockview);
        slideunlockview.setScrollView(personal_scrollview);
        slideunlockview_rl=(RelativeLayout) findViewById(R.id.slideunlockview_rl);
        rl_header=(RelativeLayout) findViewById(R.id.rl_header);
        code_rl = (RelativeLayout) findViewById(R.id.code_rl);
    }

    private void initData() {
        getData();
    }

    private void initEvent() {
        // Only an unlocked slide acts. With an empty trimmed phone the slider resets, so the user
        // can fill in the number and slide again; otherwise getCode requests a code for that
        // number.
        slideunlockview.setOnUnLockListener(new SlideUnlockBigView.OnUnLockListener() {
            @Override
            public void setUnLocked(boolean unLock) {
                Log.i("islock", " " + unLock);
                if (unLock) {
                    String phoneStr = et_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneStr)) {
                        ToastUtil.showToast("手机号码不能为空");
                        slideunlockview.reset();
                    } else {
                        getCode();
                    }
                }
            }
        });

    }

    /**
     * Posts an empty MyMap as JSON to myinfo, and the fields are filled only when the reply code
     * equals Constant.OK, so any other code leaves them as the layout has them. UTF-8 is a charset
     * every Java platform supports, so the encoding catch is there only because getBytes declares
     * it.
     */
    private void getData() {
        try{
            Log.v("big","aaaaa");
            dialog.show();
            HttpUtil.post(context, "https://app.shop.example/user/myinfo", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try{
                        dialog.dismiss();
                        Log.v("big",response.toString());
                        if (Constant.OK == response.getInt("code")) {
                            // Each field reads its key from userinfo. A missing userinfo or key
                            // makes getString throw, which lands in the catch that blanks all five
                            // fields, including those already set.
                            et_name.setText((TextUtils.isEmpty(response.getJSONObject("userinfo").getString("name"))) ? "" : response.getJSONObject("userinfo").getString("name"));
                            et_phone.setText((TextUtils.isEmpty(response.getJSONObject("userinfo").getString("phone"))) ? "" : response.getJSONObject("userinfo").getString("phone"));
                            et_email.setText((TextUtils.isEmpty(response.getJSONObject("userinfo").getString("email")))? "": response.getJSONObject("userinfo").getString("email"));
                            et_birth.setText((TextUtils.isEmpty(response.getJSONObject("userinfo").getString("birthday")))? "": response.getJSONObject("userinfo").getString("birthday"));
                            et_sign.setText((TextUtils.isEmpty(response.getJSONObject("userinfo").getString("nickname"))) ? "" : response.getJSONObject("userinfo").getString("nickname"));

                            //电话号码
                            JSONObject userInfo=response.getJSONObject("userinfo");
                            // Rewrites the phone field set above: when phone reads as the text
                            // "null", the field is cleared instead of showing that word.
                            if(userInfo.getString("phone") != null&& !(userInfo.getString("phone").equals("null")))
                            {
                                Log.d("et_phone","aaaaaa");
                                et_phone.setText(userInfo.getString("phone"));
                            }else{
                                et_phone.setText("");
                                Log.d("et_phone","bbbbbb");
                            }
                        }

                    } catch (JSONException e) {
                        et_name.setText("");
                        et_phone.setText("");
                        et_email.setText("");
                        et_birth.setText("");
                        et_sign.setText("");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Log.v("aaa","fa"+responseString);
                    dialog.dismiss();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
            });
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saving always goes through checkCode first; updateData runs only from checkCode's success
     * path.
     */
    public void onClickConfirm(View v) {
        checkCode();
    }

    /**
     * Sends name, nickname, phone, birthday and email as typed, untrimmed. On Constant.OK the
     * screen finishes and then shows the success toast; otherwise the server's errmsg is shown and
     * the screen stays open.
     */
    private void updateData() {
        try {
            MyMap map = new MyMap();
            map.put("name", et_name.getText().toString());
            map.put("nickname", et_sign.getText().toString());
            map.put("phone", et_phone.getText().toString());
            map.put("birthday", et_birth.getText().toString());
            map.put("email", et_email.getText().toString());
            Log.d("big_s", JSON.toJSONString(map));
            dialog.show();
            HttpUtil.post(context, "https://app.shop.example/user/updatemyinfo", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        if (Constant.OK == response.getInt("code")) {
                            PersonalUpdateActivity.this.finish();
                            ToastUtil.showToast("保存成功");
                        } else {
                            ToastUtil.showToast(response.getString("errmsg"));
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

    /**
     * Posts the trimmed phone and the untrimmed typed code. The reply code is compared as the
     * string "1", which a numeric 1 also yields through getString; any other value shows errmsg.
     * Catching Exception also absorbs a reply lacking code or errmsg, after the dialog is already
     * dismissed.
     */
    private void checkCode() {
        MyMap map = new MyMap();
        String phoneStr = et_phone.getText().toString().trim();
        map.put("phone", phoneStr);
        map.put("vcode", et_code.getText().toString());
        try {
            dialog.show();
            HttpUtil.post(this, "https://app.shop.example/login/checkvcode", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        if ("1".equals(response.getString("code"))) {
                            updateData();

                        } else {
                            ToastUtil.showToast(response.getString("errmsg"));
                        }
                    } catch (Exception t) {
                        t.printStackTrace();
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drives the resend countdown: each tick writes the whole seconds left into tv_time, and the
     * finish swaps the code row back for a reset slider, so a new code can be requested.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            slideunlockview.reset();
            slideunlockview_rl.setVisibility(View.VISIBLE);
            code_rl.setVisibility(View.GONE);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 59432 ms left shows as 59s.
            tv_time.setText(millisUntilFinished / 1000+"s");
        }
    }

    /**
     * Requests a code for the trimmed phone without showing the dialog. A reply code of "1" hides
     * the slider row, shows the code row and starts the 60-second countdown; any other code resets
     * the slider and shows errmsg.
     */
    private void getCode() {
        MyMap map = new MyMap();
        String phoneStr = et_phone.getText().toString().trim();
        map.put("phone", phoneStr);
        try {
            HttpUtil.post(this, "https://app.shop.example/login/sendvcode", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try{
                        Log.i("xx",
                                "" + response.toString());
                        try {
                            if ("1".equals(response.getString("code"))) {
                                slideunlockview_rl.setVisibility(View.GONE);
                                code_rl.setVisibility(View.VISIBLE);
                                time.start();
                                ToastUtil.showToast("获取验证码成功");
                            } else {
                                slideunlockview.reset();
                                ToastUtil.showToast(response.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }catch(Error e){
                        e.printStackTrace();
                    }
                }

                // A failed request also resets the slider, so the user can request again.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    slideunlockview.reset();
                    ToastUtil.showToast("获取验证码失败");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    slideunlockview.reset();
                    ToastUtil.showToast("获取验证码失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
