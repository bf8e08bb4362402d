/*
 * Both tests start the stub server and drive LoginActivity by calling its click handlers directly
 * with null views. The SMS code is read back from the server with code(phone), and sign-in is
 * checked in the stored preferences, in Constant.Uid and in the server's users table. The first
 * test reaches login from MyActivity, whose stored uid the server rejects, and ends on the new
 * user's profile and recharge screen. The second switches account to another phone's user.
 */
package com.zalbenia.huasenji.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.main.MainActivity;
import com.zalbenia.huasenji.activity.my.MyActivity;
import com.zalbenia.huasenji.activity.my.RechargeActivity;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() {
        Stub.start();
    }

    private static String pref(String key) {
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void anUnknownUserIsSentToLoginAndSignsInWithTheSmsCode() {
        // The "my" page with a user the server doesn't know: it answers error_tologin, the login is forgotten.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "uid", "99");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The activity finishes itself once the server's answer has been handled, so the test
        // waits on isFinishing.
        Stub.waitUntil("the move to login", () -> my.isFinishing());
        // Read with "" as the default, so a removed uid and an emptied one look the same.
        assertEquals("", pref("uid"));
        Intent toLogin = shadowOf(my).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.et_phone);
        login.onClickSendCode(null);
        // Read without waiting, so this refusal has to happen before any looper run.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        phone.setText("13912345678");
        login.onClickSendCode(null);
        Stub.waitForToast("获取验证码成功");
        ((EditText) login.findViewById(R.id.et_vcode)).setText("wrong");
        login.onClickLogin(null);
        Stub.waitUntil("a wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.et_vcode)).setText(Stub.server.code("13912345678"));
        login.onClickLogin(null);
        Stub.waitUntil("the move home", () -> login.isFinishing());

        // The last row with the phone wins; if no row matches, user stays null and the getString
        // below throws NullPointerException.
        JSONObject user = null;
        for (Object row : Stub.table("users")) {
            if ("13912345678".equals(((JSONObject) row).getString("phone"))) user = (JSONObject) row;
        }
        String uid = pref("uid");
        assertEquals(user.getString("uid"), uid);
        assertEquals(user.getString("session"), pref("session"));
        assertEquals(uid, Constant.Uid);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // the new user's "my" page shows its starting values, and 充值 opens for it
        MyActivity mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Waits for the token value, the last text this check needs, before reading the others.
        Stub.waitUntil("profile", () -> text(mine, R.id.my_token_value).length() > 0);
        assertEquals("您的等级: 花苗", text(mine, R.id.level));
        assertEquals("0枚", text(mine, R.id.my_token_value));
        assertEquals("￥0.0", text(mine, R.id.my_money_value));
        mine.onClickChongZhi(null);
        // The recharge screen is built from the very intent MyActivity started, extras included.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("0", text(recharge, R.id.tv_current));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchingAccountSignsInAsTheOtherPhonesUser() {
        Stub.signIn();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The intent is taken right after the click, with no looper run.
        my.onClickExchangeAccount(null);
        Intent toLogin = shadowOf(my).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        login.onClickSendCode(null);
        // Polls the server for the code instead of waiting for a toast.
        Stub.waitUntil("the code", () -> Stub.server.code("13800000002") != null);
        ((EditText) login.findViewById(R.id.et_vcode)).setText(Stub.server.code("13800000002"));
        login.onClickLogin(null);
        Stub.waitUntil("the move home", () -> login.isFinishing());
        assertEquals("2", pref("uid"));
        // Signing in as this phone's user 2 is expected to leave the table at 3 rows, adding none.
        assertEquals(3, Stub.table("users").size());
    }
}
