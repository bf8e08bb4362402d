/*
 * Robolectric tests of the shopping cart screen against a stubbed server. Each test signs in,
 * opens the activity and waits until the list holds both cart rows before touching it. Taps on row
 * icons, the select-all bar, delete and checkout are checked in two places. On screen that means
 * the total, the count label and the select-all icon. In the cart table read through Stub.table,
 * status 1 marks a selected row and 2 an unselected one. Other tests cover a decimal price,
 * deletion with checkout, and server paths made to fail through Stub.server.down.
 */
package com.zalbenia.huasenji.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class ShopcartActivityTest {
    private ShopcartActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        activity = Robolectric.buildActivity(ShopcartActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
        // The list fills from an asynchronous cart request, so each test starts only once both
        // rows are there; reading rows earlier would see an empty adapter.
        Stub.waitUntil("cart", () -> list.getCount() == 2);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // Builds a fresh row view from the adapter on each call, so it shows the adapter's current
        // data rather than a view made before a change.
        return list.getAdapter().getView(position, null, list);
    }

    private int allSelectIcon() {
        // Compares the resource id the select-all drawable was created from, since a drawable
        // cannot be compared with a mipmap id directly.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_all_select)).getDrawable()).getCreatedFromResId();
    }

    private static int status(int row) {
        return Stub.table("cart").getJSONObject(row).getIntValue("status");
    }

    @Test
    public void selectsRowsAndAllAndShowsTheTotalOfTheSelected() {
        View first = row(0);
        assertEquals("马面裙", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("颜色：黛蓝", ((TextView) first.findViewById(R.id.tv_color)).getText().toString());
        assertEquals("尺寸：M", ((TextView) first.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("数量：2", ((TextView) row(1).findViewById(R.id.tv_num)).getText().toString());
        // At start only row 0 is selected, so the total is its 188.0 and the label counts one
        // piece.
        assertEquals("￥188.0", text(R.id.tv_allmoney));
        assertEquals("共1件不含运费", text(R.id.tv_shopcart_size));
        assertEquals(R.mipmap.chiose_all_no, allSelectIcon());

        row(1).findViewById(R.id.iv_select).performClick();
        Stub.waitUntil("selected", () -> "共2件不含运费".equals(text(R.id.tv_shopcart_size)));
        // Row 1 adds two pieces at 49 each: 188 + 2 × 49 = 286.0, and with every row selected the
        // select-all icon turns on.
        assertEquals("￥286.0", text(R.id.tv_allmoney));
        assertEquals(1, status(1));
        assertEquals(R.mipmap.chiose_all_ok, allSelectIcon());

        // every row is selected now, one by one: select all clears them all
        activity.findViewById(R.id.rl_select_all).performClick();
        Stub.waitUntil("none", () -> "共0件不含运费".equals(text(R.id.tv_shopcart_size)));
        assertEquals("￥0.0", text(R.id.tv_allmoney));
        // Clearing is written to the server too, so both rows end at status 2 in the table and not
        // only on screen.
        assertEquals(2, status(0));
        assertEquals(2, status(1));
        assertEquals(R.mipmap.chiose_all_no, allSelectIcon());

        // With nothing selected, checkout and delete only show a toast, and no activity is
        // started.
        activity.onClickCalculate(null);
        assertEquals("您还没选择要结算的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择您要删除的商品", ShadowToast.getTextOfLatestToast());

        // and the next tap selects them all
        activity.findViewById(R.id.rl_select_all).performClick();
        Stub.waitUntil("all", () -> "共2件不含运费".equals(text(R.id.tv_shopcart_size)));
        assertEquals(1, status(0));
        assertEquals(1, status(1));
        assertEquals(R.mipmap.chiose_all_ok, allSelectIcon());
    }

    @Test
    public void theTotalOfDecimalPricesIsAnAmountOfMoney() throws Exception {
        // Restarts the stub with the second row's price changed to 49.08 and builds a new
        // activity, so the screen checked is one loaded at the new price rather than setUp's.
        Stub.startWith("\"discountprice\": 49,", "\"discountprice\": 49.08,");
        activity = Robolectric.buildActivity(ShopcartActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
        Stub.waitUntil("cart", () -> list.getCount() == 2);
        row(1).findViewById(R.id.iv_select).performClick();
        Stub.waitUntil("selected", () -> "共2件不含运费".equals(text(R.id.tv_shopcart_size)));
        assertEquals("￥286.16", text(R.id.tv_allmoney)); // 188 + 2 × 49.08
    }

    @Test
    public void deletesARowAndTheSelectedRowsAndChecksOutTheSelected() {
        // Deleting a single row goes to the server and the list reloads; the list and the table
        // both drop to one row.
        row(1).findViewById(R.id.iv_delete).performClick();
        Stub.waitForToast("删除成功");
        Stub.waitUntil("one row", () -> list.getCount() == 1);
        assertEquals(1, Stub.table("cart").size());

        // Only the remaining row is selected, so checkout starts the confirm screen, and its
        // intent carries no extras.
        activity.onClickCalculate(null);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), checkout.getComponent().getClassName());
        assertNull(checkout.getExtras());

        // The bottom delete removes the selected rows, here the last one, leaving the list and the
        // table empty.
        activity.findViewById(R.id.tv_delete).performClick();
        Stub.waitUntil("empty", () -> list.getCount() == 0);
        JSONArray cart = Stub.table("cart");
        assertEquals(0, cart.size());
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialog() {
        // The selection request is made to fail; the dialog it opened must still close once the
        // failed answer arrives.
        Stub.server.down.add("/item/changecartstate");
        row(1).findViewById(R.id.iv_select).performClick();
        Dialog selecting = ShadowDialog.getLatestDialog();
        assertTrue(selecting.isShowing());
        Stub.waitUntil("select answered", () -> !selecting.isShowing());

        Stub.server.down.add("/item/cart");
        // A second activity is opened with the cart request failing. Its loading dialog is a new
        // one, and it too must close after the failed answer.
        Robolectric.buildActivity(ShopcartActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog(); // shown on opening (the answer may come at once)
        assertNotSame(selecting, loading);
        Stub.waitUntil("cart answered", () -> !loading.isShowing());
    }
}
