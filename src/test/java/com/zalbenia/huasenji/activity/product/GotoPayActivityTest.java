/*
 * Robolectric tests of the pay screen against the Stub server. Each test opens GotoPayActivity
 * with an order number, an amount and business type 1. Payment goes through Ping++'s
 * PaymentActivity, whose outcome comes from the static PaymentActivity.result; tearDown puts that
 * back to cancel. The tests check the charge sent, the toast shown, the stub's tables and the
 * screen that follows. The last test covers the bank channel, which hands a generated pay page to
 * UniPayActivity.
 */
package com.zalbenia.huasenji.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.PaymentActivity;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.my.order.OrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(StubRunner.class)
public class GotoPayActivityTest {
    private GotoPayActivity activity;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    @After
    public void tearDown() {
        // result is static, so a success set in one test would otherwise carry into the next.
        PaymentActivity.result = "cancel";
    }

    /** Opens the pay screen as the order list's pay button does. */
    private void open(String order, double money) {
        activity = Robolectric.buildActivity(GotoPayActivity.class, new Intent()
                .putExtra("order", order).putExtra("money", money).putExtra("businesstype", 1)).setup().get();
    }

    /** Pays by WeChat: the charge goes to Ping++, whose answer comes back to the screen; gives the charge. */
    private JSONObject payByWechat() {
        activity.onClickPay(null);
        // The charge is fetched from the server first, so the test waits until the screen has
        // started PaymentActivity.
        Stub.waitUntil("charge", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toPingpp = shadowOf(activity).getNextStartedActivityForResult();
        // Checks the request code the charge was started with, since the result is forwarded back
        // under that same request.
        assertEquals(0x123, toPingpp.requestCode);
        PaymentActivity pingpp = Robolectric.buildActivity(PaymentActivity.class, toPingpp.intent).setup().get();
        // The payment screen's result is passed back by hand, because Robolectric does not deliver
        // it between built activities.
        shadowOf(activity).receiveResult(toPingpp.intent, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
        // The charge JSON the screen sent to Ping++ is read back from the intent extra.
        return JSONObject.parseObject(toPingpp.intent.getStringExtra(PaymentActivity.EXTRA_CHARGE));
    }

    @Test
    public void aPaymentChargesTheOrdersMoneyAndEndsUnpaid() {
        open("20240510001", 398.0);
        JSONObject charge = payByWechat();
        Stub.waitForToast("支付取消");
        assertEquals("wx", charge.getString("channel"));
        assertEquals("20240510001", charge.getString("order_no"));
        assertEquals(398.0, charge.getDoubleValue("amount"), 0.001);
        assertEquals(398.0, Stub.table("charges").getJSONObject(0).getDoubleValue("amount"), 0.001);
        // A cancelled payment leaves the order at state 10.
        assertEquals(10, Stub.table("orders").getJSONObject(0).getIntValue("state"));
        assertFalse(activity.isFinishing());

        // Backing out opens the order list with status extra 5 rather than just closing.
        activity.onBackPressed();
        Intent toOrders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), toOrders.getComponent().getClassName());
        assertEquals(5, toOrders.getIntExtra("status", 0));
    }

    @Test
    public void aPaidOrderCannotBeChargedAndAPaymentMadeGoesToTheOrders() {
        // The server refuses to charge an order that is already paid, which comes back as 支付失败.
        open("20240508002", 178.0); // waiting for shipment: paid already
        payByWechat();
        Stub.waitForToast("支付失败");

        PaymentActivity.result = "success";
        open("20240510001", 398.0);
        payByWechat();
        Stub.waitForToast("支付成功");
        // A successful payment opens the orders and finishes the pay screen.
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBankChannelOpensItsPayPage() {
        open("20240510001", 398.0);
        activity.onClickUnipayu(null);
        // The bank channel finishes the screen once it has the page address to open.
        Stub.waitUntil("page", () -> activity.isFinishing());
        Intent toBank = shadowOf(activity).getNextStartedActivity();
        String url = toBank.getStringExtra("payurl");
        assertEquals("http://app.flowers.example/cmbpay/20240510001.html", url);
        UniPayActivity bank = Robolectric.buildActivity(UniPayActivity.class, toBank).setup().get();
        // The bank screen's WebView is the first child of its content view.
        WebView page = (WebView) ((android.view.ViewGroup) bank.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The stub server wrote the page as a file, and that file carries the order's amount.
        assertTrue(new String(Stub.server.files.get("/cmbpay/20240510001.html"), java.nio.charset.StandardCharsets.UTF_8).contains("398.0"));
    }
}
