/*
 * Checks the token history and the balance screens for a signed-in user against the Stub backend.
 * Each screen loads two stub rows, one in and one out. The tv_ru, tv_chu and tv_all tabs narrow
 * the list to the in row, the out row, or both. The balance screen also shows three amounts and
 * their total. A last test adds /user/property to Stub.server.down and checks that the balance
 * screen's loading dialog still closes.
 */
package com.zalbenia.huasenji.activity.my;

import static com.zalbenia.huasenji.activity.my.Views.count;
import static com.zalbenia.huasenji.activity.my.Views.row;
import static com.zalbenia.huasenji.activity.my.Views.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The token history and the account balance: both list a ledger with all / in / out tabs. */
@RunWith(StubRunner.class)
public class LedgerTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    @Test
    public void tokenHistoryWithItsTabs() {
        TokenActivity activity = Robolectric.buildActivity(TokenActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Row 0 is the out entry of 3 tokens with its code and message. Row 1 is the in entry of
        // 10.
        Stub.waitUntil("token history", () -> count(list) == 2);
        assertEquals("编号:20240504003", text(row(list, 0), R.id.tv_code));
        assertEquals("-3 令牌", text(row(list, 0), R.id.tv_token));
        assertEquals("兑换红包", text(row(list, 0), R.id.tv_msg));
        assertEquals("+10 令牌", text(row(list, 1), R.id.tv_token));

        // The count is read right after each tab click, with no wait, so every tab must filter on
        // the main thread during the click.
        activity.findViewById(R.id.tv_ru).performClick();
        assertEquals(1, count(list));
        assertEquals("+10 令牌", text(row(list, 0), R.id.tv_token));
        activity.findViewById(R.id.tv_chu).performClick();
        assertEquals(1, count(list));
        assertEquals("兑换红包", text(row(list, 0), R.id.tv_msg));
        activity.findViewById(R.id.tv_all).performClick();
        assertEquals(2, count(list));
    }

    @Test
    public void balanceAndLedgerWithItsTabs() {
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        Stub.waitUntil("ledger", () -> count(list) == 2);
        // tv_all_account is the sum of the three amounts above it: 120.5 + 20.0 + 35.0 = 175.5.
        assertEquals("120.5", text(activity, R.id.tv_canuse));
        assertEquals("20.0", text(activity, R.id.tv_nouse));
        assertEquals("35.0", text(activity, R.id.tv_virtual));
        assertEquals("175.5", text(activity, R.id.tv_all_account));
        // The unit differs by row, so each row carries its own label after its signed amount.
        assertEquals("-30积分", text(row(list, 0), R.id.tv_token));
        assertEquals("+100花笙币", text(row(list, 1), R.id.tv_token));

        activity.findViewById(R.id.tv_ru).performClick();
        assertEquals(1, count(list));
        assertEquals("充值", text(row(list, 0), R.id.tv_msg));
        activity.findViewById(R.id.tv_chu).performClick();
        assertEquals("购物抵扣", text(row(list, 0), R.id.tv_msg));
        // The picked tab takes the txt colour.
        assertEquals(activity.getResources().getColor(R.color.txt),
                ((TextView) activity.findViewById(R.id.tv_chu)).getCurrentTextColor());
    }

    @Test
    public void aServerInTroubleLeavesNoBalanceLoadingDialog() {
        // With /user/property down, the dialog shown by the build is taken right after it and must
        // close.
        Stub.server.down.add("/user/property");
        Robolectric.buildActivity(BalanceActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
    }
}
