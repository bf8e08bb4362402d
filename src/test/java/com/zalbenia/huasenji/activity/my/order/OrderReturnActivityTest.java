/*
 * Tests the return screen, which refunds a ticked line of a signed order. setUp also places the
 * signed-in user in Constant.user, the source of the balance the screen shows as soon as it opens.
 * The first test ticks a line, picks a courier from a popup and tries a photo upload that fails.
 * It then submits and checks the stored request and order. The second test checks that the loading
 * dialogs close and nothing is stored when the screen's endpoints fail.
 */
package com.zalbenia.huasenji.activity.my.order;

import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.photo;
import static com.zalbenia.huasenji.activity.my.order.Ui.row;
import static com.zalbenia.huasenji.activity.my.order.Ui.tap;
import static com.zalbenia.huasenji.activity.my.order.Ui.tapRow;
import static com.zalbenia.huasenji.activity.my.order.Ui.text;
import static com.zalbenia.huasenji.activity.my.order.Ui.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.bean.UserBean;
import com.zalbenia.huasenji.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class OrderReturnActivityTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        // the "my" page has loaded the user, as it has before its orders open
        Constant.user = JSON.parseObject(Stub.table("users").getJSONObject(0).toJSONString(), UserBean.class);
    }

    @Test
    public void returnsTheTickedLineWithReasonAndCourier() {
        OrderReturnActivity activity = open(OrderReturnActivity.class,
                new Intent().putExtra("orderid", "20240501004").putExtra("time", "2024.05.01").putExtra("oid", 4));
        // Checked before the lines load, since the balance comes from Constant.user and not from a
        // request.
        assertEquals("￥120.5", text(activity, R.id.tv_yue));
        ListView lines = (ListView) activity.findViewById(R.id.listview);
        waitRows(lines, 2);
        assertEquals("上海市长宁区古北路100号  花笙记售后  200051", text(activity, R.id.address));
        assertEquals("顺丰速运", text(activity, R.id.tv_kuaidi));
        assertEquals("交领襦裙", text(row(lines, 0), R.id.tv_name));

        activity.onClickConfirm(null);
        assertEquals("您还未选择换的产品", ShadowToast.getTextOfLatestToast());
        row(lines, 0).findViewById(R.id.iv_exchange).performClick(); // in return mode the icon ticks the line
        // Ticking the line shows its price as the return total and a refundable amount 20 lower,
        // 398 - 20 = 378. The server stores 378 as the refund.
        assertEquals("￥398.0", text(activity, R.id.tv_return));
        assertEquals("￥378.0", text(activity, R.id.tv_canreturn));
        activity.onClickConfirm(null);
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());

        // Tapping the courier opens a popup list. Row 1 is the second courier, which the request
        // later carries as delivery 2.
        activity.findViewById(R.id.tv_kuaidi).performClick();
        ListView couriers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        tapRow(couriers, 1);
        assertEquals("圆通速递", text(activity, R.id.tv_kuaidi));
        ((EditText) activity.findViewById(R.id.et_danhao)).setText("YT0001");

        // a quality problem with a photo, while the storage refuses uploads: the loading dialog goes, nothing is sent
        CheckBox one = (CheckBox) activity.findViewById(R.id.chiose_one);
        CheckBox three = (CheckBox) activity.findViewById(R.id.chiose_three);
        three.performClick();
        photo(activity, R.id.pic_one);
        // With the storage path down, the photo upload fails and the return is never posted.
        Stub.server.down.add("/shop-bucket/");
        activity.onClickConfirm(null);
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
        assertTrue(Stub.table("aftersales").isEmpty());
        Stub.server.down.clear();
        // the user gives another reason instead, and only that one stays ticked
        one.performClick();
        assertTrue(one.isChecked());
        assertFalse(three.isChecked());

        // This second attempt, with storage restored and reason one chosen, posts the return and
        // finishes the screen.
        activity.onClickConfirm(null);
        Stub.waitForToast("退货成功");
        assertTrue(activity.isFinishing());

        JSONObject request = Stub.table("aftersales").getJSONObject(0);
        assertEquals("return", request.getString("type"));
        assertEquals("4", request.getString("detailid"));
        assertEquals(1, request.getIntValue("problem"));
        assertEquals(2, request.getIntValue("delivery"));
        assertEquals("YT0001", request.getString("waybill"));
        assertEquals(378.0, request.getDoubleValue("refund"), 0.001);
        JSONObject order = Stub.table("orders").getJSONObject(3);
        // A return sets the order's thtype to 1, where an exchange sets 2, and recall to 0.
        assertEquals(1, order.getIntValue("thtype"));
        assertEquals(0, order.getIntValue("recall"));
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialog() {
        Intent order = new Intent().putExtra("orderid", "20240501004").putExtra("time", "2024.05.01").putExtra("oid", 4);
        // With the screen's first load down, the opening dialog must still close. A fresh screen
        // is then opened with the server working.
        Stub.server.down.add("/user/exchange");
        open(OrderReturnActivity.class, order);
        Dialog opening = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !opening.isShowing());
        Stub.server.down.clear();

        OrderReturnActivity activity = open(OrderReturnActivity.class, order);
        ListView lines = (ListView) activity.findViewById(R.id.listview);
        waitRows(lines, 2);
        row(lines, 0).findViewById(R.id.iv_exchange).performClick();
        ((EditText) activity.findViewById(R.id.et_danhao)).setText("YT0001");
        // With recall down, submitting must close its dialog, store no request and leave the
        // screen open.
        Stub.server.down.add("/user/recall");
        tap(activity.getWindow().getDecorView(), "提交");
        Dialog sending = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !sending.isShowing());
        assertTrue(Stub.table("aftersales").isEmpty());
        assertFalse(activity.isFinishing());
    }
}
