/*
 * Tests the exchange screen, which starts from a signed order and posts an exchange request for
 * one of its lines. The first test walks the form's checks in turn. It then picks a replacement
 * through the shop screen started for result and applies the user's balance. Next it tries a photo
 * upload while storage is down, and finally it submits and checks the payment screen and the
 * records the stub server holds. The second test marks each endpoint the screen calls as down in
 * turn and checks that every loading dialog closes and nothing is stored.
 */
package com.zalbenia.huasenji.activity.my.order;

import static com.zalbenia.huasenji.activity.my.order.Ui.count;
import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.photo;
import static com.zalbenia.huasenji.activity.my.order.Ui.row;
import static com.zalbenia.huasenji.activity.my.order.Ui.started;
import static com.zalbenia.huasenji.activity.my.order.Ui.startedForResult;
import static com.zalbenia.huasenji.activity.my.order.Ui.tap;
import static com.zalbenia.huasenji.activity.my.order.Ui.text;
import static com.zalbenia.huasenji.activity.my.order.Ui.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.product.GotoPayActivity;
import com.zalbenia.huasenji.activity.product.ThingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class OrderChangeActivityTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    /**
     * Reads the latest toast right after the call, so every check it is used for must be decided
     * on the screen, with no server round trip.
     */
    private static void confirm(OrderChangeActivity activity, String toast) {
        activity.onClickConfirm(null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksTheFormThenPostsTheReplacementAndPaysTheDifference() {
        OrderChangeActivity activity = open(OrderChangeActivity.class,
                new Intent().putExtra("orderid", "20240501004").putExtra("time", "2024.05.01").putExtra("oid", 4));
        ListView lines = (ListView) activity.findViewById(R.id.listview);
        waitRows(lines, 2);
        assertEquals("订单号:20240501004", text(activity, R.id.order_no));
        assertEquals("绣花发带", text(row(lines, 1), R.id.tv_name));

        // The checks run in a fixed order: a line to exchange, then a waybill number, then a
        // replacement. Each step here meets only the check before. The first and third toasts
        // differ by one character, so each assertion pins a different check.
        confirm(activity, "您还未选择换的产品");
        row(lines, 1).findViewById(R.id.rl_select).performClick();
        confirm(activity, "请输入快递单号");
        ((EditText) activity.findViewById(R.id.et_danhao)).setText("SF0042");
        confirm(activity, "您还未选择要换的产品");
        // None of the refused attempts reached the server.
        assertTrue(Stub.table("aftersales").isEmpty());

        // the replacement is chosen in the shop's exchange mode, which adds it to the order's exchange cart
        row(lines, 1).findViewById(R.id.iv_exchange).performClick();
        // Request code 1 is the screen asking the shop for a replacement. The oid extra tells the
        // shop which order's exchange cart to add to.
        ShadowActivity.IntentForResult shop = startedForResult(activity, 1);
        assertEquals(ThingsActivity.class.getName(), shop.intent.getComponent().getClassName());
        assertEquals(4, shop.intent.getIntExtra("oid", 0));
        // Returning select 1 makes the screen load the exchange cart from the server, hence the
        // wait for one row.
        shadowOf(activity).receiveResult(shop.intent, 1, new Intent().putExtra("select", 1));
        ListView replacements = (ListView) activity.findViewById(R.id.selectproduct_listview);
        Stub.waitUntil("replacement", () -> count(replacements) == 1);
        assertEquals("交领襦裙", text(row(replacements, 0), R.id.tv_name));
        assertEquals("颜色：月白", text(row(replacements, 0), R.id.tv_color));
        assertEquals("上海市上海市长宁区古北路1号\n张花生   13800000001", text(activity, R.id.tv_send_address));
        assertEquals("￥300.0", text(activity, R.id.tv_chajia)); // 398 for 2 × 49
        // Before the balance is used, the amount to pay equals the full difference of 300.
        assertEquals("￥300.0", text(activity, R.id.tv_needpay));
        ((CheckBox) activity.findViewById(R.id.cb_youhui)).setChecked(true);
        assertEquals("￥120.5", text(activity, R.id.tv_yue));
        assertEquals("￥179.5", text(activity, R.id.tv_needpay));

        // a quality problem with a photo, while the storage refuses uploads: the loading dialog goes, nothing is sent
        CheckBox one = (CheckBox) activity.findViewById(R.id.chiose_one);
        CheckBox three = (CheckBox) activity.findViewById(R.id.chiose_three);
        three.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_images).getVisibility());
        photo(activity, R.id.pic_one);
        // With the storage path down, the photo upload fails before the exchange is posted, so
        // aftersales stays empty.
        Stub.server.down.add("/YOUR_OSS_BUCKET/");
        activity.onClickConfirm(null);
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
        assertTrue(Stub.table("aftersales").isEmpty());
        Stub.server.down.clear();
        // the user gives another reason instead, and only that one stays ticked
        one.performClick();
        assertTrue(one.isChecked());
        assertFalse(three.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_images).getVisibility());

        // With storage back and reason one chosen, the post succeeds. The screen finishes and
        // starts payment for the 179.5 still owed, with business type 4.
        activity.onClickConfirm(null);
        Stub.waitForToast("换货成功");
        assertTrue(activity.isFinishing());
        Intent pay = started(activity, GotoPayActivity.class);
        assertEquals(179.5, pay.getDoubleExtra("money", 0), 0.001);
        assertEquals(4, pay.getIntExtra("businesstype", 0));

        JSONObject request = Stub.table("aftersales").getJSONObject(0);
        assertEquals("exchange", request.getString("type"));
        // Detail id 5 is the order line in row 1, the one selected above. Problem 1 is the first
        // reason box.
        assertEquals("5", request.getString("detailid"));
        assertEquals("SF0042", request.getString("waybill"));
        assertEquals(1, request.getIntValue("problem"));
        assertEquals(1, request.getIntValue("addid"));
        // The payment screen receives the after-sales number the server generated, not the
        // exchanged order's number.
        assertEquals(request.getString("ornum"), pay.getStringExtra("order"));
        assertEquals("交领襦裙", request.getJSONArray("products").getJSONObject(0).getString("name"));
        assertEquals(0.0, Stub.table("users").getJSONObject(0).getDoubleValue("balance"), 0.001);
        // A successful exchange empties the exchange cart and sets the order's thtype to 2.
        assertTrue(Stub.table("excart").isEmpty());
        assertEquals(2, Stub.table("orders").getJSONObject(3).getIntValue("thtype"));
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialog() {
        Intent order = new Intent().putExtra("orderid", "20240501004").putExtra("time", "2024.05.01").putExtra("oid", 4);
        // With the screen's first load down, the opening dialog must still close. A second screen
        // is then opened once the server works again.
        Stub.server.down.add("/user/exchange");
        open(OrderChangeActivity.class, order);
        Dialog opening = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !opening.isShowing());
        Stub.server.down.clear();

        OrderChangeActivity activity = open(OrderChangeActivity.class, order);
        ListView lines = (ListView) activity.findViewById(R.id.listview);
        waitRows(lines, 2);
        row(lines, 1).findViewById(R.id.rl_select).performClick();
        ((EditText) activity.findViewById(R.id.et_danhao)).setText("SF0042");
        row(lines, 1).findViewById(R.id.iv_exchange).performClick();
        ShadowActivity.IntentForResult shop = startedForResult(activity, 1);
        // The replacement list load fails once. The same result is then delivered again with the
        // server back, and this time it must load normally.
        Stub.server.down.add("/user/getexprolist");
        shadowOf(activity).receiveResult(shop.intent, 1, new Intent().putExtra("select", 1));
        Dialog listing = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !listing.isShowing());
        Stub.server.down.clear();
        shadowOf(activity).receiveResult(shop.intent, 1, new Intent().putExtra("select", 1));
        ListView replacements = (ListView) activity.findViewById(R.id.selectproduct_listview);
        Stub.waitUntil("replacement", () -> count(replacements) == 1);

        Stub.server.down.add("/user/replacement");
        // Submitting through the button's label follows the user's click path, unlike the direct
        // onClickConfirm calls in the first test.
        tap(activity.getWindow().getDecorView(), "提交");
        Dialog sending = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !sending.isShowing());
        assertTrue(Stub.table("aftersales").isEmpty());
        // Deleting a replacement while delfromexcart is down must leave the cart row on the server
        // and keep the screen open.
        Stub.server.down.add("/user/delfromexcart");
        row(replacements, 0).findViewById(R.id.iv_delete).performClick();
        Dialog deleting = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !deleting.isShowing());
        assertEquals(1, Stub.table("excart").size());
        assertFalse(activity.isFinishing());
    }
}
