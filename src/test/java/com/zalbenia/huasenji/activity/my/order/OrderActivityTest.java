/*
 * Exercises the order list screen, its tabs and the screens its rows start, against the orders
 * table of the stub server. Each test first opens the list on one tab through openOn and waits for
 * the rows the server returns. It then taps rows or their buttons and checks what is drawn and,
 * through Stub.table, what the server stored. Two tests write a changed copy of the stub's data
 * file and start a server on it before opening. The last two mark endpoints as down, then check
 * that each loading dialog closes and that the stored orders stay unchanged.
 */
package com.zalbenia.huasenji.activity.my.order;

import static com.zalbenia.huasenji.activity.my.order.Ui.count;
import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.row;
import static com.zalbenia.huasenji.activity.my.order.Ui.started;
import static com.zalbenia.huasenji.activity.my.order.Ui.tapRow;
import static com.zalbenia.huasenji.activity.my.order.Ui.text;
import static com.zalbenia.huasenji.activity.my.order.Ui.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.product.GotoPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

@RunWith(StubRunner.class)
public class OrderActivityTest {
    /**
     * activity and list are set only by openOn, which every test calls before it touches them.
     */
    private OrderActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    /** Opens the orders as the "my" page does, on one tab. */
    private void openOn(int status, int rows) {
        // The status extra picks the tab the screen opens on. As these tests use it, 5 loads the
        // single unpaid order, 4 loads all five orders and 3 loads only the signed one.
        activity = open(OrderActivity.class, new Intent().putExtra("status", status));
        list = (ListView) activity.findViewById(R.id.listView);
        // Rows arrive from a server call after the screen opens, so this polls instead of counting
        // at once.
        waitRows(list, rows);
    }

    private static JSONObject order(int id) {
        // Relies on the stub table holding the order with id n at index n - 1, and it reads the
        // server's current copy, after any change a tap made.
        return Stub.table("orders").getJSONObject(id - 1);
    }

    @Test
    public void unpaidTabListsTheUnpaidOrderWhichCanBeCancelled() {
        openOn(5, 1);
        // The tab the screen opened on is drawn in the txt colour, which shows that status 5
        // selected the unpaid tab.
        assertEquals(activity.getResources().getColor(R.color.txt), ((TextView) activity.findViewById(R.id.unpaid)).getCurrentTextColor());
        View row = row(list, 0);
        assertEquals("未付款", text(row, R.id.action));
        assertEquals("20240510001", text(row, R.id.order_no));
        assertEquals("共1件", text(row, R.id.tv_all_nums));
        assertEquals("收件人：张花生", text(row, R.id.name));

        // The cancel goes to the server, and the state is read only after its toast. State 0 is
        // what the server stores for the now closed order, where the unpaid order starts at 10, as
        // the trouble test checks.
        row.findViewById(R.id.iv_order_cancel_2).performClick();
        Stub.waitForToast("取消订单成功");
        assertEquals(0, order(1).getIntValue("state"));
        // After the cancel the unpaid tab reloads. With its only order gone, it shows the empty
        // view instead of rows.
        Stub.waitUntil("empty view", () -> activity.findViewById(R.id.conent_empty_rl).getVisibility() == View.VISIBLE);

        // The cancelled order still counts under all, now first and marked closed. The after-sales
        // tab has no orders in the stub data, so it ends on the empty view with no rows.
        activity.findViewById(R.id.all).performClick();
        waitRows(list, 5);
        assertEquals("已关闭", text(row(list, 0), R.id.action));
        activity.findViewById(R.id.no).performClick(); // after-sales: none yet
        Stub.waitUntil("empty view", () -> count(list) == 0 && activity.findViewById(R.id.conent_empty_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paysTracksAndOpensTheDetailOfAnOrder() {
        openOn(4, 5);
        // On the unpaid row the cancel_order button is the pay action. It starts the payment
        // screen with the order number, the amount of 398 and business type 1.
        row(list, 0).findViewById(R.id.cancel_order).performClick();
        Intent pay = started(activity, GotoPayActivity.class);
        assertEquals("20240510001", pay.getStringExtra("order"));
        assertEquals(398.0, pay.getDoubleExtra("money", 0), 0.001);
        assertEquals(1, pay.getIntExtra("businesstype", 0));

        // in transit: the tracking steps
        assertEquals("在途中", text(row(list, 2), R.id.action));
        // The same button id on the order in transit starts the tracking screen instead, so the
        // button's action depends on the row's state.
        row(list, 2).findViewById(R.id.cancel_order).performClick();
        // The tracking screen is built from the intent the list started, so its number, time and
        // two steps come from that intent and the stub server.
        TransActivity trans = open(TransActivity.class, started(activity, TransActivity.class));
        assertEquals("20240505003", text(trans, R.id.tv_order));
        assertEquals("2024.05.05", text(trans, R.id.tv_time));
        ListView steps = (ListView) trans.findViewById(R.id.listview);
        assertEquals(2, count(steps));
        assertEquals("快件到达【上海长宁营业部】", text(row(steps, 0), R.id.tv_content));
        // and from its detail
        tapRow(list, 2);
        OrderDetailActivity transit = open(OrderDetailActivity.class, started(activity, OrderDetailActivity.class));
        // On the detail screen iv_accept_c_d also acts by state. For the order in transit it opens
        // tracking, and for the closed order below it deletes.
        transit.findViewById(R.id.iv_accept_c_d).performClick();
        TransActivity tracked = open(TransActivity.class, started(transit, TransActivity.class));
        assertEquals("20240505003", text(tracked, R.id.tv_order));
        assertEquals("2024.05.05", text(tracked, R.id.tv_time));
        assertEquals(2, count((ListView) tracked.findViewById(R.id.listview)));

        // the detail of the closed order, which deletes it from the list
        tapRow(list, 4);
        OrderDetailActivity detail = open(OrderDetailActivity.class, started(activity, OrderDetailActivity.class));
        assertEquals("已关闭", text(detail, R.id.action));
        assertEquals("订单号20240420005", text(detail, R.id.order_no));
        assertEquals("实付款:RMB0", text(detail, R.id.tv_actualpay));
        assertEquals(1, count((ListView) detail.findViewById(R.id.listview)));
        // Deleting sets hidden on the server order instead of removing it, then finishes the
        // detail screen. The all tab then loads four rows, so hidden orders are left out of the
        // list.
        detail.findViewById(R.id.iv_accept_c_d).performClick();
        Stub.waitForToast("删除订单成功");
        assertTrue(detail.isFinishing());
        assertTrue(order(5).getBooleanValue("hidden"));
        activity.findViewById(R.id.all).performClick();
        waitRows(list, 4);
    }

    @Test
    public void signedOrderIsReturnedExchangedOrReceived() {
        openOn(3, 1);
        View row = row(list, 0);
        assertEquals("已签收", text(row, R.id.action));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_bottom).getVisibility());

        row.findViewById(R.id.woyaotui).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_exchange).performClick();
        Intent back = started(activity, OrderReturnActivity.class);
        assertEquals("20240501004", back.getStringExtra("orderid"));
        assertEquals("2024.05.01", back.getStringExtra("time"));
        assertEquals(4, back.getIntExtra("oid", 0));

        row.findViewById(R.id.woyaohuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_exchange).performClick();
        assertEquals(4, started(activity, OrderChangeActivity.class).getIntExtra("oid", 0));

        row.findViewById(R.id.woxiaonale).performClick();
        Stub.waitUntil("receipt confirmed", () -> order(4).getIntValue("accept") == 0);
        Stub.waitUntil("reloaded", () -> row(list, 0).findViewById(R.id.rl_bottom).getVisibility() == View.GONE);
    }

    @Test
    public void aRowReusedForAnOrderWithoutLinesShowsThatOrder() throws Exception {
        // the order in transit has an empty list of lines, the closed one none at all
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        // Indexes 2 and 4 are the orders with ids 3 and 5: the one in transit and the closed one.
        data.getJSONArray("orders").getJSONObject(2).put("odetail", new JSONArray());
        data.getJSONArray("orders").getJSONObject(4).remove("odetail");
        File file = File.createTempFile("orders", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Stub.server is replaced by a server started on the copy, so openOn loads the changed
        // orders.
        Stub.server = StubServer.startOnce(file.getPath());

        openOn(4, 5);
        // the row of the waiting order (a discount, one line) drawn again for the order in transit
        View transit = list.getAdapter().getView(2, row(list, 1), list);
        assertEquals("20240505003", text(transit, R.id.order_no));
        assertEquals("折扣: RMB 0.0", text(transit, R.id.discount));
        assertEquals("实付款: RMB 128", text(transit, R.id.true_money));
        // Zero pieces come from an empty array here and from no odetail key at all for the closed
        // order. Both must give 0 and an empty inner list.
        assertEquals("共0件", text(transit, R.id.tv_all_nums));
        assertEquals(0, count((ListView) transit.findViewById(R.id.listview_detail)));
        // the row of the signed order (three pieces, 496 paid) drawn again for the closed one
        View closed = list.getAdapter().getView(4, row(list, 3), list);
        assertEquals("20240420005", text(closed, R.id.order_no));
        assertEquals("实付款: RMB 0", text(closed, R.id.true_money));
        assertEquals("共0件", text(closed, R.id.tv_all_nums));
        assertEquals(0, count((ListView) closed.findViewById(R.id.listview_detail)));
    }

    @Test
    public void scrollingToTheEndOfAPageLoadsTheNext() throws Exception {
        // eight more old orders than the data file has: 13, more than a page of 10
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < 8; i++) {
            // Each copy clones the closed order with a new id, order number and days value,
            // lowered by i. The copy with i = 7 has the smallest days value, and it is the one row
            // 12 must show.
            JSONObject copy = (JSONObject) data.getJSONArray("orders").getJSONObject(4).clone();
            // Ids 10 to 17 stay clear of ids 1 to 5 in the file.
            copy.put("id", 10 + i);
            copy.put("orderid", "2024010100" + i);
            copy.put("days", 1704067200 - i);
            data.getJSONArray("orders").add(copy);
        }
        File file = File.createTempFile("orders", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        Stub.server = StubServer.startOnce(file.getPath());

        // The first page holds 10 of the 13 orders.
        openOn(4, 10);
        // The list is measured and laid out by hand at a height large enough for all ten loaded
        // rows, so the last visible position is 9, the final row of the page.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 100000);
        assertEquals(9, list.getLastVisiblePosition());
        // The scroll listener is called directly with the idle state, as when a scroll stops at
        // the end. This starts the request for the next page, which adds the 3 remaining orders
        // for 13 rows.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitRows(list, 13);
        assertEquals("20240101007", text(row(list, 12), R.id.order_no));
    }

    private static void loadingGone() {
        // Takes whatever dialog is latest at the time of the call, so it must follow directly the
        // tap that shows the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialog() {
        openOn(4, 5);
        // Entries added to down are never removed in this test, so each later action runs with all
        // earlier endpoints still failing.
        Stub.server.down.add("/user/closeorder");
        row(list, 0).findViewById(R.id.iv_order_cancel_2).performClick();
        loadingGone();
        Stub.server.down.add("/user/orderaccept");
        row(list, 3).findViewById(R.id.woxiaonale).performClick();
        loadingGone();
        Stub.server.down.add("/user/hideorder");
        // On the closed order in row 4, cancel_order is the delete action, which calls hideorder.
        row(list, 4).findViewById(R.id.cancel_order).performClick();
        loadingGone();
        Stub.server.down.add("/user/orderlist");
        // Switching tabs reloads through orderlist, which is also down.
        activity.findViewById(R.id.unpaid).performClick();
        loadingGone();
        // All three orders keep their first values, which shows that none of the failed calls
        // changed the stored data.
        assertEquals(10, order(1).getIntValue("state"));
        assertEquals(1, order(4).getIntValue("accept"));
        assertFalse(order(5).getBooleanValue("hidden"));
    }

    @Test
    public void anOrdersDetailLeavesNoLoadingDialogWhenTheServerIsInTrouble() {
        openOn(4, 5);
        Stub.server.down.add("/user/closeorder");
        Stub.server.down.add("/user/orderaccept");
        Stub.server.down.add("/user/hideorder");
        // The detail's single button cancels, confirms receipt or deletes, depending on the order
        // in rows 0, 3 and 4. With each of those calls down, the detail screen must stay open.
        for (int i : new int[] {0, 3, 4}) { // cancelled, received, deleted
            tapRow(list, i);
            OrderDetailActivity detail = open(OrderDetailActivity.class, started(activity, OrderDetailActivity.class));
            detail.findViewById(R.id.iv_accept_c_d).performClick();
            loadingGone();
            assertFalse(detail.isFinishing());
        }
    }
}
