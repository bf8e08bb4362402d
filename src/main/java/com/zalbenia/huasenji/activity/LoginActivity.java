/*
 * Phone-number login in two steps, wired from the layout. onClickSendCode asks the server to send
 * a code to the entered number, and onClickLogin sends the number together with the typed code.
 * Both post JSON bodies through the private post helper. Both treat a reply code of "1" as success
 * and otherwise show errmsg in a toast. A successful login stores uid and session in preferences,
 * copies uid into Constant.Uid, opens the home screen and closes this one.
 */
package com.zalbenia.huasenji.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.zalbenia.huasenji.util.ToastUtil;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号 + 短信验证码。成功后保存 uid 和 session，回到首页。
 */
public class LoginActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_vcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_vcode = (EditText) findViewById(R.id.et_vcode);
    }

    // 获取验证码
    public void onClickSendCode(View view) {
        // The number is trimmed and checked only for emptiness; its format is not checked here.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("手机号码不能为空");
            return;
        }
        MyMap map = new MyMap();
        map.put("phone", phone);
        post("https://app.shop.example/login/sendvcode", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Success is the code "1". Any other code shows the server's errmsg, and a
                    // reply without these keys is only logged.
                    if ("1".equals(response.getString("code"))) {
                        ToastUtil.showToast("获取验证码成功");
                    } else {
                        ToastUtil.showToast(response.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 登录
    public void onClickLogin(View view) {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("手机号码不能为空");
            return;
        }
        MyMap map = new MyMap();
        map.remove("uid"); // 登录（包括切换账号）不以当前用户的身份
        map.put("phone", phone);
        // An empty code is sent as it is, and the server decides whether to reject it.
        map.put("vcode", et_vcode.getText().toString().trim());
        post("https://app.shop.example/login/checkvcode", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if ("1".equals(response.getString("code"))) {
                        // Saving uid lets MyApplication restore Constant.Uid on the next start;
                        // the in-memory copy set below serves the current process.
                        PreferenceUtils.setPrefString(context, "uid", response.getString("uid"));
                        PreferenceUtils.setPrefString(context, "session", response.getString("session"));
                        Constant.Uid = response.getString("uid");
                        // goToMain comes from BaseActivity. Finishing afterwards removes the login
                        // screen from the back stack.
                        goToMain();
                        finish();
                    } else {
                        ToastUtil.showToast(response.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void post(String url, MyMap map, JsonHttpResponseHandler handler) {
        try {
            // The map is serialized to JSON and sent as a UTF-8 byte body. If serialization or
            // encoding fails, no request is sent and only the stack trace is printed.
            HttpUtil.post(this, url, new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
