/*
 * Robolectric tests of checkout against the Stub server. Each test opens ConfirmActivity from the
 * cart (an empty intent) or from buy-now extras and waits until the amount to pay appears. It then
 * drives the coupon, red packet, balance and luck options, server failures and the address,
 * invoice and token screens. Results are checked both on screen and in the stub's tables after the
 * pay button places the order. The shared activity field is set by open() and read by the text,
 * box and cell helpers. A placed order finishes the screen and starts GotoPayActivity.
 */
package com.zalbenia.huasenji.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.my.address.AddressActivity;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class ConfirmActivityTest {
    private ConfirmActivity activity;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    /** Opens the checkout as the cart (no extras) or buy-now (the popup's choice) opens it. */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
        // The amount to pay stays empty until the server's checkout answer is shown, so non-empty
        // text marks the screen as loaded.
        Stub.waitUntil("checkout", () -> text(R.id.tv_needpay).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private CheckBox box(int id) {
        return (CheckBox) activity.findViewById(id);
    }

    /**
     * Builds a fresh item view from the adapter instead of reading a laid-out child, so positions
     * off screen work too. A click on it acts only through handlers the adapter attaches to that
     * view.
     */
    private View cell(int id, int position) {
        android.widget.AbsListView list = (android.widget.AbsListView) activity.findViewById(id);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void showsTheServersAmountsAndPaysWithCouponRedPacketAndBalance() {
        open(new Intent());
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_order)).getCount());
        assertEquals("颜色:  黛蓝", ((TextView) cell(R.id.list_order, 0).findViewById(R.id.tv_color_order)).getText().toString());
        assertEquals("￥188.0", text(R.id.tv_account));
        assertEquals("10.0元", text(R.id.tv_trans_account));
        assertEquals("120.5元", text(R.id.cb_deduct));
        assertEquals("可用令牌12枚", text(R.id.cb_hastoken));
        // The amount to pay is the goods plus freight: 188.0 + 10.0 = 198.0.
        assertEquals("￥198.0", text(R.id.tv_needpay));
        assertEquals("无", text(R.id.tv_fapiao));
        assertEquals("上海市上海市长宁区古北路1号", text(R.id.tv_address));
        assertEquals("张花生    13800000001", text(R.id.tv_phone));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_gift_title).getVisibility());

        // The handler ignores its view argument, so null is enough to open the coupon list.
        activity.onClickDiscount(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listview_discount).getVisibility());
        // The 1000 minimum is not met by 188 of goods, so picking it leaves the label at 未选择.
        cell(R.id.listview_discount, 1).performClick(); // 满1000: not for this order
        assertEquals("未选择", text(R.id.cb_coupons_ticket));
        cell(R.id.listview_discount, 0).performClick();
        assertEquals("抵扣20.0元，满100.0可用", text(R.id.cb_coupons_ticket));
        box(R.id.cb_coupons_ticket).setChecked(true);
        // Ticking the 20 coupon gives 198.0 - 20 = 178.0.
        assertEquals("￥178.0", text(R.id.tv_needpay));
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridview_redpackage)).getCount()); // not the expired one
        cell(R.id.gridview_redpackage, 0).performClick();
        box(R.id.cb_redpackage).setChecked(true);
        // The red packet takes off another 20: 178.0 - 20 = 158.0.
        assertEquals("￥158.0", text(R.id.tv_needpay));
        box(R.id.cb_deduct).setChecked(true);
        // The 120.5 balance is taken last: 158.0 - 120.5 = 37.5.
        assertEquals("￥37.5", text(R.id.tv_needpay));

        // Placing the order is asynchronous; the screen finishing marks it done, and the newest
        // orders row is the one just made.
        activity.findViewById(R.id.iv_goto_pay).performClick();
        Stub.waitUntil("order", () -> activity.isFinishing());
        JSONArray orders = Stub.table("orders");
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(GotoPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(37.5, pay.getDoubleExtra("money", 0), 0.001);
        assertEquals(1, pay.getIntExtra("businesstype", 0));
        assertEquals(order.getString("orderid"), pay.getStringExtra("order"));
        assertEquals(10, order.getIntValue("state"));
        assertEquals(198.0, order.getDoubleValue("total"), 0.001);
        // total keeps the undiscounted 198.0, while deduction adds the three parts: 20 coupon + 20
        // red packet + 120.5 balance = 160.5.
        assertEquals(160.5, order.getDoubleValue("deduction"), 0.001);
        assertEquals("马面裙", order.getJSONArray("odetail").getJSONObject(0).getString("name"));
        assertEquals("M", order.getJSONArray("odetail").getJSONObject(0).getString("sizen"));
        assertTrue(Stub.table("coupons").getJSONObject(0).getBooleanValue("used"));
        assertEquals("2", Stub.table("redpackets").getJSONObject(0).getString("state"));
        JSONObject user = Stub.table("users").getJSONObject(0);
        assertEquals(0.0, user.getDoubleValue("balance"), 0.001);
        // Placing the order spends one token: 12 becomes 11.
        assertEquals(11, user.getIntValue("token"));
        assertEquals(1, Stub.table("cart").size()); // the unselected row stays
    }

    @Test
    public void aBalanceThatCoversTheGoodsIsUsedOnlyWhenTicked() throws Exception {
        // startWith rewrites the stub's data text before starting it, here giving the user a
        // balance of 500.
        Stub.startWith("\"balance\": 120.5", "\"balance\": 500");
        open(new Intent());
        assertEquals("￥198.0", text(R.id.tv_needpay));
        box(R.id.cb_deduct).setChecked(true);
        // The balance pays at most the goods, 188, so the 10 freight is still due: 198 - 188 = 10.
        assertEquals("￥10.0", text(R.id.tv_needpay));
        assertEquals("￥188.0", text(R.id.tv_diyong)); // the goods' worth of the balance, not all of it
        activity.onClickDiscount(null);
        cell(R.id.listview_discount, 0).performClick();
        box(R.id.cb_coupons_ticket).setChecked(true);
        // With the 20 coupon the goods cost 168, so only 168 is drawn from the balance and 10 is
        // still due.
        assertEquals("￥168.0", text(R.id.tv_diyong));
        assertEquals("￥10.0", text(R.id.tv_needpay));
        box(R.id.cb_coupons_ticket).setChecked(false);
        box(R.id.cb_deduct).setChecked(false);
        assertEquals("￥198.0", text(R.id.tv_needpay));
        activity.findViewById(R.id.iv_goto_pay).performClick();
        Stub.waitUntil("order", () -> activity.isFinishing());
        // Both options were unticked, so the whole 198.0 is handed to the pay screen.
        assertEquals(198.0, shadowOf(activity).getNextStartedActivity().getDoubleExtra("money", 0), 0.001);
    }

    @Test
    public void theLuckOptionHidesTheDeductionsAndUntickingItShowsThemAsTicked() {
        open(new Intent());
        activity.onClickDiscount(null);
        cell(R.id.listview_discount, 0).performClick();
        box(R.id.cb_coupons_ticket).setChecked(true);
        // The luck row shows once a deduction is ticked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_luck_pai).getVisibility());
        box(R.id.cb_luck_pai).setChecked(true);
        // The rows change only after the server answers, so the test waits on one row and then
        // settles before checking the rest.
        Stub.waitUntil("luck", () -> activity.findViewById(R.id.rl_yuedikou).getVisibility() == View.GONE);
        Stub.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_dikou).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_dikouquan_dikou).getVisibility());

        box(R.id.cb_luck_pai).setChecked(false);
        Stub.waitUntil("no luck", () -> activity.findViewById(R.id.rl_yuedikou).getVisibility() == View.VISIBLE);
        Stub.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_dikou).getVisibility());
        // Unticking luck shows each deduction row again according to its own box: the coupon row
        // reappears, the red-packet row does not.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_dikouquan_dikou).getVisibility()); // its box is ticked
        assertEquals(View.GONE, activity.findViewById(R.id.rl_red_dikou).getVisibility()); // its box is not
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialog() {
        open(new Intent());
        // A path in down makes the stub fail requests to it.
        Stub.server.down.add("/item/pay");
        activity.findViewById(R.id.iv_goto_pay).performClick();
        Dialog paying = ShadowDialog.getLatestDialog();
        assertTrue(paying.isShowing());
        // The failed pay answer must dismiss the paying dialog and leave the screen open for
        // another try.
        Stub.waitUntil("pay answered", () -> !paying.isShowing());
        assertFalse(activity.isFinishing());

        Stub.server.down.add("/item/confirm");
        // This time the checkout load itself fails on a freshly built screen.
        activity = Robolectric.buildActivity(ConfirmActivity.class, new Intent()).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog(); // shown on opening (the answer may come at once)
        // Confirms the dialog captured belongs to the new screen and is not the earlier paying
        // one.
        assertNotSame(paying, loading);
        Stub.waitUntil("checkout answered", () -> !loading.isShowing());
    }

    @Test
    public void choosesTheAddressAndTheInvoiceAndExplainsTheTokens() {
        open(new Intent());
        activity.onClickAddress(null);
        Intent toAddress = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The address list is told it was opened from checkout, which makes a tap return a choice
        // rather than open the address for editing.
        assertEquals("confirm", toAddress.getStringExtra("from"));
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, toAddress).setup().get();
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        Stub.waitUntil("addresses", () -> list.getCount() == 3);
        // Picks position 1 with a null view, which is enough for the list's item listener.
        list.performItemClick(null, 1, 1); // 香港
        // Robolectric does not route results between built activities, so the address screen's
        // result is handed back by hand.
        shadowOf(activity).receiveResult(toAddress, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        Stub.waitUntil("address", () -> "香港中环皇后大道中1号".equals(text(R.id.tv_address)));
        Dialog reloading = ShadowDialog.getLatestDialog(); // the chosen address reloads the checkout
        Stub.waitUntil("checkout reloaded", () -> !reloading.isShowing());
        // The chosen address id is sent with the reloaded checkout and kept on the checkouts row.
        assertEquals("2", Stub.table("checkouts").getJSONObject(0).getString("aid"));

        activity.onClickInvoice(null);
        Intent toInvoice = shadowOf(activity).getNextStartedActivityForResult().intent;
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, toInvoice).setup().get();
        invoice.findViewById(R.id.rb_need).performClick();
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.ll_invoice_begin).getVisibility());
        invoice.findViewById(R.id.rb_company).performClick();
        invoice.findViewById(R.id.iv_confirm).performClick();
        // A company invoice with no name is refused with a toast and the screen stays open.
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
        ((EditText) invoice.findViewById(R.id.et_fapiao)).setText("花间文化");
        invoice.findViewById(R.id.iv_confirm).performClick();
        assertTrue(invoice.isFinishing());
        // The invoice result is forwarded by hand, like the address, and its name replaces 无.
        shadowOf(activity).receiveResult(toInvoice, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("花间文化", text(R.id.tv_fapiao));

        activity.findViewById(R.id.tv_token).performClick();
        Intent toTokens = shadowOf(activity).getNextStartedActivity();
        LingpaiMsgActivity tokens = Robolectric.buildActivity(LingpaiMsgActivity.class, toTokens).setup().get();
        tokens.onClickIKnow(null);
        assertTrue(tokens.isFinishing());

        activity.findViewById(R.id.iv_goto_pay).performClick();
        Stub.waitUntil("order", () -> activity.isFinishing());
        JSONArray orders = Stub.table("orders");
        assertEquals("香港中环皇后大道中1号", orders.getJSONObject(orders.size() - 1).getString("address"));
        // The invoice name is stored on the checkout, while the chosen address goes onto the order
        // itself.
        assertEquals("花间文化", Stub.table("checkouts").getJSONObject(0).getString("fapiao"));
    }

    @Test
    public void buyNowChecksOutTheOneItemButNoTokenNoPurchase() {
        // Switches to user 3 in both the stored preference and the in-memory Constant.Uid, so the
        // screen and its requests act for that user.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "uid", "3");
        Constant.Uid = "3";
        // Buy-now extras: 2 of product 4 in size F with colour id 6.
        open(new Intent().putExtra("num", 2).putExtra("sizeId", "F").putExtra("colorId", 6).putExtra("productId", "4"));
        assertEquals("绣花发带", ((TextView) cell(R.id.list_order, 0).findViewById(R.id.tv_name_order)).getText().toString());
        assertEquals("￥98.0", text(R.id.tv_account));
        assertEquals("可用令牌0枚", text(R.id.cb_hastoken));
        int orders = Stub.table("orders").size();
        activity.findViewById(R.id.iv_goto_pay).performClick();
        assertEquals("您的花生令牌不足，暂时无法购买", ShadowToast.getTextOfLatestToast());
        // Without tokens the pay click stops at a toast and no orders row is added.
        assertEquals(orders, Stub.table("orders").size());
    }
}
