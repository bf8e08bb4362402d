/*
 * Covers the two menus reached from any screen built on BaseActivity, using LingpaiMsgActivity as
 * the host. A downward drag on the header opens a popup with nine module entries; each entry
 * finishes the host and starts its module. The "more" menu is opened through onClickMore. It
 * shares to Wechat and WechatMoments and opens three more screens, and it closes after each pick.
 * Shares are read from Platform.shared, a list of strings the test clears first. Started screens
 * are read from the host's shadow.
 */
package com.zalbenia.huasenji.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.CalendarActivity;
import com.zalbenia.huasenji.activity.TestQuestiuonActivity;
import com.zalbenia.huasenji.activity.cibei.CiBeiActivity;
import com.zalbenia.huasenji.activity.fenduo.FenDuoActivity;
import com.zalbenia.huasenji.activity.life.LifeActivity;
import com.zalbenia.huasenji.activity.my.feedback.FeedbackActivity;
import com.zalbenia.huasenji.activity.product.LingpaiMsgActivity;
import com.zalbenia.huasenji.activity.product.ThingsActivity;
import com.zalbenia.huasenji.activity.sound.SoundActivity;
import com.zalbenia.huasenji.activity.tongpao.TongPaoActivity;
import com.zalbenia.huasenji.activity.yinguo.YinGuoActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The menus every screen has: the pull-down module menu and the "more" menu. */
@RunWith(StubRunner.class)
public class BaseActivityTest {
    @Before
    public void setUp() {
        Stub.start();
    }

    /**
     * Sends a down event and then an up event at the header's middle x, 100 ms apart, with no move
     * events in between. The pull is toY minus fromY: 10 for the short drag, which must do
     * nothing, and 70 for the long one, which must open the menu.
     */
    private static void drag(View header, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = header.getWidth() / 2f; // the title, not a button
        // The last argument of MotionEvent.obtain is the meta state; 0 means no modifier keys.
        header.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        header.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * The popup most recently shown in the application, as recorded by the shadow. It can be null
     * before any popup has been shown, which the first check allows for.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pullingTheHeaderDownOpensTheModuleMenuWhoseEntriesReplaceTheScreen() {
        // entries and targets are parallel arrays of nine, matched by index.
        int[] entries = {R.id.fenduo, R.id.shengsheng, R.id.shenghuo, R.id.dongxi, R.id.wode, R.id.tongpao,
                R.id.yinguo, R.id.zhixu, R.id.cibei};
        Class<?>[] targets = {FenDuoActivity.class, SoundActivity.class, LifeActivity.class, ThingsActivity.class,
                MyActivity.class, TongPaoActivity.class, YinGuoActivity.class, CalendarActivity.class, CiBeiActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // A fresh host is built for each entry, since each entry click finishes the host it
            // was made on.
            Activity host = Robolectric.buildActivity(LingpaiMsgActivity.class).setup().get();
            View header = host.findViewById(R.id.rl_header);
            drag(header, 10, 20); // a short pull does nothing
            // before may be null, or a popup left from an earlier pass, so the check only requires
            // that no menu is showing.
            PopupWindow before = latestPopup();
            assertTrue(before == null || !before.isShowing());
            drag(header, 10, 80);
            PopupWindow menu = latestPopup();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById(entries[i]).performClick();
            assertTrue(host.isFinishing());
            assertEquals(targets[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void moreMenuSharesToWechatAndOpensItsThreeScreens() {
        BaseActivity host = Robolectric.buildActivity(LingpaiMsgActivity.class).setup().get();
        View anchor = host.findViewById(R.id.rl_header);
        // Cleared so the two shares below land at indices 0 and 1.
        Platform.shared.clear();
        host.onClickMore(anchor);
        latestPopup().getContentView().findViewById(R.id.tv_share_friend).performClick();
        // onClickMore is called again before each pick, since picking an entry closes the menu.
        host.onClickMore(anchor);
        latestPopup().getContentView().findViewById(R.id.tv_share_friend_circle).performClick();
        // Each share is recorded as fields joined by "|", with the platform name first. The
        // Moments share is checked only by its leading fields.
        assertEquals("Wechat|4|花笙记|花笙记|http://wd.appdemo.example/retail|http://img.shop.example/logo.png",
                Platform.shared.get(0));
        assertTrue(Platform.shared.get(1).startsWith("WechatMoments|4|花笙记|"));

        // Three entries and three targets, matched by index.
        int[] entries = {R.id.tv_ask_answer, R.id.tv_quick_appoint, R.id.tv_answer_question};
        Class<?>[] targets = {FeedbackActivity.class, FenDuoActivity.class, TestQuestiuonActivity.class};
        for (int i = 0; i < entries.length; i++) {
            host.onClickMore(anchor);
            PopupWindow menu = latestPopup();
            menu.getContentView().findViewById(entries[i]).performClick();
            assertEquals(targets[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            assertTrue(!menu.isShowing());
        }
    }
}
