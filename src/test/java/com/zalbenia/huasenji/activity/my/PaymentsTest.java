/*
 * Tests the recharge, equipment and honesty-money screens against the Stub backend, each test
 * starting from a signed-in user. A screen validates its input with toasts, posts an order that
 * the stub appends to "payorders", and then starts GotoPayActivity. paysFor matches that started
 * intent against the newest order row. Other tests mark server paths down, or seed the stub's data
 * with startWith, to cover loading before data arrives, repeat purchases and loading dialogs that
 * must close.
 */
package com.zalbenia.huasenji.activity.my;

import static com.zalbenia.huasenji.activity.my.Views.next;
import static com.zalbenia.huasenji.activity.my.Views.openFromHub;
import static com.zalbenia.huasenji.activity.my.Views.tap;
import static com.zalbenia.huasenji.activity.my.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.product.GotoPayActivity;
import com.zalbenia.huasenji.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge, the equipment shop and the honesty money: each makes a payment order and opens the pay screen. */
@RunWith(StubRunner.class)
public class PaymentsTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    /** The pay screen was opened for the user's newest payment order; gives that order. */
    private static JSONObject paysFor(Intent pay, double money, int businesstype) {
        assertEquals(GotoPayActivity.class.getName(), pay.getComponent().getClassName());
        // The last row of "payorders" is taken as the newest order.
        JSONObject order = Stub.table("payorders").getJSONObject(Stub.table("payorders").size() - 1);
        assertEquals("1", order.getString("uid"));
        assertEquals(order.getString("orderid"), pay.getStringExtra("order"));
        // Both the order's money and the intent's money are compared within 0.001, since values
        // like 6.6 are not exact doubles.
        assertEquals(money, order.getDoubleValue("money"), 0.001);
        assertEquals(money, pay.getDoubleExtra("money", 0), 0.001);
        // The extra defaults to 0, so a missing businesstype fails here. The tests expect 2 for
        // recharge, 5 for equipment and 3 for honesty money.
        assertEquals(businesstype, pay.getIntExtra("businesstype", 0));
        assertFalse(order.getBooleanValue("paid"));
        // The order is returned so callers can check further fields such as vid.
        return order;
    }

    @Test
    public void rechargeAnAmount() {
        RechargeActivity activity = openFromHub(RechargeActivity.class, "充值");
        // The current balance shown is the stub user's 120.
        assertEquals("120", text(activity, R.id.tv_current));
        activity.findViewById(R.id.iv_charge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        assertTrue(Stub.table("payorders").isEmpty());

        ((EditText) activity.findViewById(R.id.et_common)).setText("50");
        assertEquals("50", text(activity, R.id.tv_this_charge));
        // The remaining total is current plus typed: 120 + 50 = 170.
        assertEquals("170", text(activity, R.id.tv_charge_leave));
        ((EditText) activity.findViewById(R.id.et_common)).setText("12345678901");
        // 12345678901 + 120 = 12345679021, which lies beyond the 32-bit int range, so this
        // expectation needs the sum kept exact past that range.
        assertEquals("12345679021", text(activity, R.id.tv_charge_leave));
        // an amount typed and emptied again is no amount
        ((EditText) activity.findViewById(R.id.et_common)).setText("");
        activity.findViewById(R.id.iv_charge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // Clearing the field resets the total to the bare balance, 120.
        assertEquals("120", text(activity, R.id.tv_charge_leave));
        ((EditText) activity.findViewById(R.id.et_common)).setText("50");
        activity.findViewById(R.id.iv_charge).performClick();
        // The order is created asynchronously, so the test waits until an activity has been
        // started before reading it.
        Stub.waitUntil("pay screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        paysFor(next(activity), 50, 2);
    }

    @Test
    public void rechargeBeforeTheUserHasLoaded() {
        // With no cached user and the user-index path down, the hub cannot load a balance.
        Constant.user = null; // as when the app has just started
        Stub.server.down.add("/user/index");
        MyActivity hub = Robolectric.buildActivity(MyActivity.class).setup().get();
        Stub.settle();
        tap(hub, "充值");
        // The recharge screen is built from the intent the hub's "充值" entry started, so it
        // receives the same extras as in real use.
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, next(hub)).setup().get();
        assertEquals("0", text(activity, R.id.tv_current));
        ((EditText) activity.findViewById(R.id.et_common)).setText("50");
        // With no balance the current value is 0, so the total equals the typed 50.
        assertEquals("50", text(activity, R.id.tv_charge_leave));
    }

    @Test
    public void buyTheLuckTokenInLuckMode() {
        ZhuangBeiActivity activity = openFromHub(ZhuangBeiActivity.class, "我的装备");
        ImageView luckTab = (ImageView) activity.findViewById(R.id.iv_luck_txt);
        // The luck tab's luck_token_0 image marks that the equipment has loaded.
        Stub.waitUntil("equipment", () -> shadowOf(luckTab.getDrawable()).getCreatedFromResId() == R.mipmap.luck_token_0);
        activity.findViewById(R.id.bt_xiangzhu).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        activity.findViewById(R.id.iv_luck_txt).performClick();
        // The expected tip includes its trailing space.
        assertEquals("使用此令牌后将不再开启任何抵扣 ", text(activity, R.id.tv_tips));
        activity.findViewById(R.id.iv_buy).performClick();
        Stub.waitUntil("pay screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // Buying in luck mode orders vid 2 at 1 with businesstype 5, and the screen finishes.
        assertEquals(2, paysFor(next(activity), 1, 5).getIntValue("vid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingIsBoughtBeforeTheEquipmentHasLoaded() {
        // With the equipment list down, the buy click must create no order and keep the screen
        // open.
        Stub.server.down.add("/user/equipment");
        ZhuangBeiActivity activity = openFromHub(ZhuangBeiActivity.class, "我的装备");
        Stub.settle();
        activity.findViewById(R.id.iv_buy).performClick();
        Stub.settle();
        assertTrue(Stub.table("payorders").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theLuckEntryWithoutALuckTokenSellsTheBox() throws Exception {
        // This startWith call drops the vid 2 product text from the stub's seed data, so no luck
        // token is for sale.
        Stub.startWith(",\n  {\"vid\": 2, \"virtualproduct\": \"圣运令牌\", \"price\": 1, \"tips\": \"一元参与圣运\", \"detail\": []}", "");
        // as the shop's luck entry opens it
        ZhuangBeiActivity activity = Robolectric.buildActivity(ZhuangBeiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuangBeiActivity.class).putExtra("isluck", true)).setup().get();
        ImageView buy = (ImageView) activity.findViewById(R.id.iv_buy);
        Stub.waitUntil("equipment", () -> shadowOf(buy.getDrawable()).getCreatedFromResId() == R.mipmap.buy);
        assertEquals("", text(activity, R.id.tv_tips));
        buy.performClick();
        Stub.waitUntil("pay screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // Without the token, the box (vid 1) is ordered at 99 instead.
        assertEquals(1, paysFor(next(activity), 99, 5).getIntValue("vid"));
    }

    @Test
    public void aBoughtBoxIsNotSoldAgain() throws Exception {
        // The stub is seeded with one paid order for vid 1 under businesstype 5, so the box counts
        // as already bought.
        Stub.startWith("\"payorders\": []", "\"payorders\": [{\"id\": 1, \"orderid\": \"91\", \"uid\": \"1\", \"businesstype\": 5, \"money\": 99, \"vid\": 1, \"paid\": true}]");
        ZhuangBeiActivity activity = openFromHub(ZhuangBeiActivity.class, "我的装备");
        // type is read straight from the activity; a value of 1 shows that the equipment has
        // loaded.
        Stub.waitUntil("equipment", () -> activity.type == 1);
        activity.findViewById(R.id.iv_buy).performClick();
        assertEquals("已购买过改宝箱", ShadowToast.getTextOfLatestToast());
        // The refusal adds no row; only the seeded order remains.
        assertEquals(1, Stub.table("payorders").size());
    }

    @Test
    public void payHonestyMoney() {
        MyLuckActivity activity = openFromHub(MyLuckActivity.class, "我的竞拍");
        EditText money = (EditText) activity.findViewById(R.id.et_money);
        activity.findViewById(R.id.iv_pay).performClick();
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        activity.findViewById(R.id.iv_pay).performClick();
        assertEquals("支付金额不能等于0", ShadowToast.getTextOfLatestToast());
        // A lone "." counts as no amount, and gives the same toast as an empty field.
        money.setText(".");
        activity.findViewById(R.id.iv_pay).performClick();
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        assertTrue(Stub.table("payorders").isEmpty());

        money.setText("6.6");
        activity.findViewById(R.id.iv_pay).performClick();
        Stub.waitUntil("pay screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The honesty payment of 6.6 uses businesstype 3 and finishes the screen.
        paysFor(next(activity), 6.6, 3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerInTroubleLeavesNoRechargeLoadingDialog() {
        // With initpay down, the dialog shown on opening must still close.
        Stub.server.down.add("/user/initpay");
        RechargeActivity activity = openFromHub(RechargeActivity.class, "充值");
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone on opening", () -> !loading.isShowing());

        Stub.server.down.add("/user/paymoney");
        ((EditText) activity.findViewById(R.id.et_common)).setText("50");
        activity.findViewById(R.id.iv_charge).performClick();
        // The charge click shows that same dialog instance again, and it must close when paymoney
        // fails.
        assertTrue(loading.isShowing());
        Stub.waitUntil("loading dialog gone after recharging", () -> !loading.isShowing());
        assertTrue(Stub.table("payorders").isEmpty());
    }

    @Test
    public void aServerInTroubleLeavesNoEquipmentLoadingDialog() {
        Stub.server.down.add("/user/buyequipment");
        ZhuangBeiActivity activity = openFromHub(ZhuangBeiActivity.class, "我的装备");
        ImageView luckTab = (ImageView) activity.findViewById(R.id.iv_luck_txt);
        Stub.waitUntil("equipment", () -> shadowOf(luckTab.getDrawable()).getCreatedFromResId() == R.mipmap.luck_token_0);
        // The latest dialog after loading is reused for the buy step.
        Dialog loading = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.iv_buy).performClick();
        assertTrue(loading.isShowing());
        Stub.waitUntil("loading dialog gone after buying", () -> !loading.isShowing());
        assertTrue(Stub.table("payorders").isEmpty());

        // Reopening with the equipment path down must show a new dialog instance that also closes.
        Stub.server.down.add("/user/equipment");
        openFromHub(ZhuangBeiActivity.class, "我的装备");
        Dialog opening = ShadowDialog.getLatestDialog();
        assertNotSame(loading, opening);
        Stub.waitUntil("loading dialog gone on opening", () -> !opening.isShowing());
    }
}
