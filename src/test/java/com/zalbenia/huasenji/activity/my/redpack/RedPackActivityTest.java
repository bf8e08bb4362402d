/*
 * Robolectric tests of the red-packet screen, run against the Stub server with a signed-in user.
 * Each test starts the stub, signs in and opens the activity, then inspects its three tab
 * fragments, their list rows and the header icons. The first test checks the default tab and its
 * status stamps. The second switches tabs by clicking header icons, idling the main looper after
 * each click so that queued fragment show/hide work runs before any visibility check.
 */
package com.zalbenia.huasenji.activity.my.redpack;

import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.picture;
import static com.zalbenia.huasenji.activity.my.order.Ui.row;
import static com.zalbenia.huasenji.activity.my.order.Ui.text;
import static com.zalbenia.huasenji.activity.my.order.Ui.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(StubRunner.class)
public class RedPackActivityTest {
    private RedPackActivity activity;

    @Before
    public void setUp() {
        // The stub is started and the user signed in before the activity opens, so the activity's
        // first loads already reach the stub as that user.
        Stub.start();
        Stub.signIn();
        activity = open(RedPackActivity.class);
    }

    /**
     * Fragments are found by the container id they were added under. The lookup gives null if no
     * fragment sits there, and the chained calls below would then fail.
     */
    private Fragment tab(int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    private ListView list(int fragment, int id) {
        // The list id is looked up inside the fragment's own root view. This is why the same
        // R.id.listview can be told apart in the received and sent tabs.
        return (ListView) tab(fragment).getView().findViewById(id);
    }

    @Test
    public void myRedPacketsShowTheirAmountDeadlineAndStamp() {
        assertFalse(tab(R.id.getredpack_fragment).isHidden());
        assertTrue(tab(R.id.redrecord_fragment).isHidden());
        ListView mine = list(R.id.getredpack_fragment, R.id.listview);
        // Rows arrive from an asynchronous load, so the test waits for all three before reading
        // any of them.
        waitRows(mine, 3);
        assertEquals("红包金额：20元", text(row(mine, 0), R.id.jine));
        // The expected deadline is formatted from the same millisecond value as yyyy-MM-dd in the
        // JVM's default zone, not written as a fixed date string.
        assertEquals("结束时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(4102444800000L)), text(row(mine, 0), R.id.time));
        // An unused packet gets no stamp at all: its status view is hidden rather than given an
        // image.
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.status).getVisibility());
        assertEquals(R.mipmap.yishiyong, picture(row(mine, 1), R.id.status));
        assertEquals(R.mipmap.guoqi, picture(row(mine, 2), R.id.status)); // past its deadline
    }

    @Test
    public void theOtherTabsShowTheSentRecordsAndTheRankings() {
        activity.findViewById(R.id.iv_send).performClick();
        // The click only queues the fragment transaction; idling the looper applies it before the
        // hidden/shown asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(R.id.redrecord_fragment).isHidden());
        assertTrue(tab(R.id.getredpack_fragment).isHidden());
        // The clicked tab's icon swaps to its selected picture.
        assertEquals(R.mipmap.redpack_send_1, picture(activity.getWindow().getDecorView(), R.id.iv_send));
        ListView sent = list(R.id.redrecord_fragment, R.id.listview);
        waitRows(sent, 1);
        assertEquals("红包金额：8元", text(row(sent, 0), R.id.jine));

        activity.findViewById(R.id.iv_orderby).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(R.id.redtop_fragment).isHidden());
        // The rankings fragment holds two lists, one for senders and one for earners, each filled
        // on its own.
        ListView senders = list(R.id.redtop_fragment, R.id.listviewone);
        ListView earners = list(R.id.redtop_fragment, R.id.listviewtwo);
        waitRows(senders, 2);
        assertEquals("大兰", text(row(senders, 0), R.id.tv_name));
        assertEquals("30元", text(row(senders, 0), R.id.tv_money));
        waitRows(earners, 2);
        assertEquals("花生", text(row(earners, 0), R.id.tv_name));
        assertEquals("10元", text(row(earners, 0), R.id.tv_money));
    }
}
