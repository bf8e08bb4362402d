/*
 * Robolectric tests for MapSettingActivity, each run after Stub.start and Stub.signIn. Each test
 * taps the show or hide button, then reads the expire value stored for uid "1" in the stub's
 * positions table. expireAfter turns that value into seconds counted from just before the tap, so
 * the minutes picked on the wheel can be compared with a few seconds of slack. The last test lists
 * the setexpire path as down and checks that the loading dialog closes while the screen stays
 * open.
 */
package com.zalbenia.huasenji.activity.tongpao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.weelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class MapSettingActivityTest {

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    /**
     * Taps the view with the given id, waits for the screen's success toast and checks the
     * activity is finishing. It then returns expire minus the clock read before the tap: a
     * 30-minute choice stores about before + 1800, so about 1800 comes back.
     */
    private static long expireAfter(MapSettingActivity activity, int id) {
        long before = System.currentTimeMillis() / 1000;
        // The second test calls this twice, and clearing the shadow's toasts keeps the first tap's
        // toast from counting for the second.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        Stub.waitForToast("设置浮出时间成功");
        assertTrue(activity.isFinishing());
        // uid "1" is the user the stub signs in, as PublishActivityTest's check on a new post's
        // uid also shows.
        JSONObject me = TongPaoActivityTest.find(Stub.table("positions"), "uid", "1");
        long expire = me.getLongValue("expire");
        // A stored 0 passes through as 0 rather than becoming a large negative number, so hiding
        // can be compared exactly.
        return expire == 0 ? 0 : expire - before;
    }

    @Test
    public void theMinutesShownOnTheWheelAreSent() {
        MapSettingActivity activity = Robolectric.buildActivity(MapSettingActivity.class).setup().get();
        WheelView wheel = (WheelView) activity.findViewById(R.id.weelview);
        // The wheel starts on "10".
        assertEquals("10", wheel.getAdapter().getItem(wheel.getCurrentItem()));
        // drag the wheel up by two rows: 30 minutes
        int row = (wheel.getHeight() > 0 ? wheel.getHeight() : 200) / 5;
        long t = SystemClock.uptimeMillis();
        // A row is taken as one fifth of the wheel's height, or of 200 px when layout gave it
        // none. With 200 px a row is 40 px, so the touch goes down at y=120 and up at y=40: 80 px,
        // or two rows. Down and up share one timestamp with no move between, and the wheel must
        // still settle two rows on, at "30".
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, row, 0));
        assertEquals("30", wheel.getAdapter().getItem(wheel.getCurrentItem()));
        long seconds = expireAfter(activity, R.id.iv_show);
        // 30 minutes is 1800 seconds, and 5 seconds either side absorbs the time between reading
        // the clock and the call.
        assertTrue(seconds >= 30 * 60 - 5 && seconds <= 30 * 60 + 5);
    }

    @Test
    public void unmovedWheelSendsTenMinutesAndHideSendsZero() {
        long seconds = expireAfter(Robolectric.buildActivity(MapSettingActivity.class).setup().get(), R.id.iv_show);
        assertTrue(seconds >= 10 * 60 - 5 && seconds <= 10 * 60 + 5);
        // Hiding stores 0, which expireAfter returns unchanged.
        assertEquals(0, expireAfter(Robolectric.buildActivity(MapSettingActivity.class).setup().get(), R.id.iv_hide));
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialogUp() {
        // Listing /show/setexpire in server.down is how the test makes that call fail.
        Stub.server.down.add("/show/setexpire");
        MapSettingActivity activity = Robolectric.buildActivity(MapSettingActivity.class).setup().get();
        activity.findViewById(R.id.iv_show).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Stub.waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Unlike the success path checked in expireAfter, the failure leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
