/*
 * Exercises PersonalUpdateActivity's profile editing against the Stub backend. setUp signs in,
 * builds the screen directly and waits until the name field is filled from the stub. Saving needs
 * an SMS code: slide() drags the slider, which asks the stub to send a code, and the test reads
 * that code back with Stub.server.code and types it before tapping "保存". The tests check that the
 * users table changes only after a correct code, and that failures while sending, checking or
 * saving restore the slider or close the loading dialog.
 */
package com.zalbenia.huasenji.activity.my;

import static com.zalbenia.huasenji.activity.my.Views.tap;
import static com.zalbenia.huasenji.activity.my.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class PersonalUpdateActivityTest {
    private PersonalUpdateActivity activity;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        activity = Robolectric.buildActivity(PersonalUpdateActivity.class).setup().get();
        // The profile loads asynchronously, so a non-empty name field is the sign that the load
        // has finished.
        Stub.waitUntil("my info", () -> text(activity, R.id.et_name).length() > 0);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Drags the slider's knob from its left end to its right end. */
    private void slide() {
        View slider = activity.findViewById(R.id.slideunlockview);
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        // All three events share down time t with rising event times. The drag starts at x = 5
        // near the left end and ends at the full width, at the vertical middle.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
    }

    @Test
    public void editsTheProfileAfterTheSmsCheck() {
        assertEquals("张花生", text(activity, R.id.et_name));
        assertEquals("13800000001", text(activity, R.id.et_phone));
        assertEquals("花生", text(activity, R.id.et_sign));
        assertEquals("1990-05-01", text(activity, R.id.et_birth));

        type(R.id.et_name, "张花笙");
        type(R.id.et_email, "new@example.com");
        slide();
        Stub.waitForToast("获取验证码成功");
        // After a successful send, the code row replaces the slider.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.slideunlockview_rl).getVisibility());

        // The code is the one the stub recorded for this phone number.
        type(R.id.et_code, Stub.server.code("13800000001"));
        tap(activity, "保存");
        Stub.waitForToast("保存成功");
        assertTrue(activity.isFinishing());
        // The first users row is the signed-in user.
        JSONObject me = Stub.table("users").getJSONObject(0);
        assertEquals("张花笙", me.getString("name"));
        assertEquals("new@example.com", me.getString("email"));
    }

    @Test
    public void refusesAnEmptyPhoneAndAWrongCode() {
        // A single space counts as an empty phone number, so no code is sent and the code row
        // stays hidden.
        type(R.id.et_phone, " ");
        slide();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.code_rl).getVisibility());

        type(R.id.et_phone, "13800000001");
        type(R.id.et_name, "改不了");
        slide();
        Stub.waitForToast("获取验证码成功");
        // This picks a code that cannot match: "111111" if the real code is "000000", otherwise
        // "000000".
        type(R.id.et_code, "000000".equals(Stub.server.code("13800000001")) ? "111111" : "000000");
        tap(activity, "保存");
        Stub.waitForToast("验证码错误");
        assertFalse(activity.isFinishing());
        // The name typed before the failed check is not saved.
        assertEquals("张花生", Stub.table("users").getJSONObject(0).getString("name"));
    }

    @Test
    public void aServerInTroubleLeavesTheSliderAndTheScreenUsable() {
        // sending the code fails: the slider comes back for another try
        Stub.server.down.add("/login/sendvcode");
        slide();
        Stub.waitForToast("获取验证码失败");
        // A failed send brings the slider back and keeps the code row hidden, so the user can try
        // again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slideunlockview_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.code_rl).getVisibility());
        Stub.server.down.clear();
        slide();
        Stub.waitForToast("获取验证码成功");

        // the code check fails, then the save after a passed check: the loading dialog goes each time
        type(R.id.et_code, Stub.server.code("13800000001"));
        type(R.id.et_name, "张花笙");
        Stub.server.down.add("/login/checkvcode");
        tap(activity, "保存");
        // The latest dialog is the loading dialog of the check step, and it must close on failure.
        Stub.waitUntil("dialog closed after the check", () -> !ShadowDialog.getLatestDialog().isShowing());
        Stub.server.down.clear();
        Stub.server.down.add("/user/updatemyinfo");
        tap(activity, "保存");
        Stub.waitUntil("dialog closed after the save", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The stub holds no code for the number any more, which shows the check passed before the
        // save failed.
        assertNull(Stub.server.code("13800000001"));
        assertFalse(activity.isFinishing());
        assertEquals("张花生", Stub.table("users").getJSONObject(0).getString("name"));
    }
}
