/*
 * Drives the browsing-history, favourites and vault screens through Robolectric against the Stub
 * server's seeded tables, and each test opens its screen from the "my" page through
 * Views.openFromHub. The shared job helper works out the expected order from the raw table with
 * pids. It then compares the grid's rows with that order, opens the first product, deletes it in
 * edit mode and re-reads the table to confirm the delete. Other tests cover select-all deletion,
 * drawing the history records through ProductGAdapter, and failing endpoints added to
 * Stub.server.down, where the loading dialog must still close.
 */
package com.zalbenia.huasenji.activity.my;

import static com.zalbenia.huasenji.activity.my.Views.count;
import static com.zalbenia.huasenji.activity.my.Views.next;
import static com.zalbenia.huasenji.activity.my.Views.openFromHub;
import static com.zalbenia.huasenji.activity.my.Views.row;
import static com.zalbenia.huasenji.activity.my.Views.tap;
import static com.zalbenia.huasenji.activity.my.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.product.ProductDetailActivity;
import com.zalbenia.huasenji.adapter.HistoryAdapter;
import com.zalbenia.huasenji.adapter.ProductGAdapter;
import com.zalbenia.huasenji.bean.HistoryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Browsing history, favourites and the vault: list, open a product, edit, select, delete. */
@RunWith(StubRunner.class)
public class ProductListsTest {
    @Before
    public void setUp() {
        // Each test starts the server and signs in before it opens any screen; pids and the
        // assertions that use it assume the signed-in user is uid "1".
        Stub.start();
        Stub.signIn();
    }

    /** The products of user 1's rows of a table, newest (by "time") first when asked, each once. */
    private static List<String> pids(String table, boolean newestFirst) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : Stub.table(table)) {
            // Only user 1's rows count, and the cast assumes every element of the table is a
            // JSONObject.
            if ("1".equals(((JSONObject) o).getString("uid"))) rows.add((JSONObject) o);
        }
        // Comparing b to a gives descending "time", so times 5 and 9 sort as 9 then 5; a missing
        // time reads as 0 and sorts last, and List.sort is stable, so ties keep table order.
        if (newestFirst) rows.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<String> pids = new ArrayList<String>();
        for (JSONObject row : rows) {
            // A product that appears twice keeps only its first position, so with newestFirst a
            // repeated view counts at its latest time.
            if (!pids.contains(row.getString("pid"))) pids.add(row.getString("pid"));
        }
        return pids;
    }

    private static String name(String pid) {
        for (Object o : Stub.table("products")) {
            if (pid.equals(((JSONObject) o).getString("id"))) return ((JSONObject) o).getString("name");
        }
        // Fails the test instead of returning null when a seeded row points at a product the
        // products table lacks.
        throw new AssertionError("no product " + pid);
    }

    /** Shows the list's products in order, opens the first, then deletes it in edit mode. */
    private void job(Activity activity, String table, boolean newestFirst, String tableAfter) {
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        List<String> pids = pids(table, newestFirst);
        // Without seed rows the later steps would have no row 0 to open or delete.
        assertTrue("seed rows in " + table, pids.size() > 0);
        // The list loads asynchronously, so wait until the adapter holds exactly one row per
        // distinct product before reading rows.
        Stub.waitUntil(table, () -> count(grid) == pids.size());
        // Views.row draws each row fresh through the adapter, so this checks the adapter's order
        // rather than what is laid out on screen.
        for (int i = 0; i < pids.size(); i++) assertEquals(name(pids.get(i)), text(row(grid, i), R.id.name));

        // Tapping the first row must start the product detail screen for its pid; next fails the
        // test if nothing was started.
        grid.performItemClick(row(grid, 0), 0, 0);
        Intent product = next(activity);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(pids.get(0), product.getStringExtra("pid"));

        // Tapping "编辑" (edit) enters edit mode, which is expected to show the delete bar and each
        // row's selection mark.
        tap(activity, "编辑");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_product).getVisibility());
        View first = row(grid, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.chiose).getVisibility());
        // Only the first row is marked, so exactly one product should go.
        first.findViewById(R.id.chiose).performClick();
        tap(activity, "删除");
        // The delete goes through the server, so wait until the grid has shrunk by one.
        Stub.waitUntil("deleted", () -> count(grid) == pids.size() - 1);
        // Re-reading tableAfter from the server proves the delete reached the table and not just
        // the adapter.
        assertFalse(pids(tableAfter, newestFirst).contains(pids.get(0)));
        // When there was more than one product, the former second product has moved up to position
        // 0.
        if (pids.size() > 1) assertEquals(name(pids.get(1)), text(row(grid, 0), R.id.name));
    }

    @Test
    public void browsingHistory() {
        BrowsingActivity activity = openFromHub(BrowsingActivity.class, "浏览记录");
        job(activity, "history", true, "history");
        // After the delete, the history screen's edit label reads "完成".
        assertEquals("完成", text(activity, R.id.tv_edit));
    }

    @Test
    public void favourites() {
        job(openFromHub(CollectionActivity.class, "我的收藏"), "favourites", false, "favourites");
    }

    @Test
    public void vault() {
        // The vault reads the "wardrobe" table and is reached through the hub label that shows a
        // count of 1.
        job(openFromHub(JinKuActivity.class, "我的金库(1)"), "wardrobe", false, "wardrobe");
    }

    @Test
    public void selectAllDeletesEveryRecord() {
        BrowsingActivity activity = openFromHub(BrowsingActivity.class, "浏览记录");
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        Stub.waitUntil("history", () -> count(grid) > 0);
        tap(activity, "编辑");
        // Select-all must mark every row; each row's mark is checked by the resource its drawable
        // was created from.
        tap(activity, "全选");
        for (int i = 0; i < count(grid); i++) {
            ImageView mark = (ImageView) row(grid, i).findViewById(R.id.chiose);
            assertEquals(R.mipmap.product_chiose_ok, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
        tap(activity, "删除");
        // Deleting with everything selected must empty both the grid and user 1's history rows.
        Stub.waitUntil("all deleted", () -> count(grid) == 0);
        assertTrue(pids("history", true).isEmpty());
    }

    @Test
    public void productGridDrawsTheRecordsAsTheHistoryDoes() {
        BrowsingActivity activity = openFromHub(BrowsingActivity.class, "浏览记录");
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        Stub.waitUntil("history", () -> count(grid) > 0);
        // Reusing the history adapter's own records means both adapters draw the same data.
        List<HistoryBean> records = ((HistoryAdapter) grid.getAdapter()).getList();
        ProductGAdapter products = new ProductGAdapter(activity, records);
        assertEquals(records.size(), products.getCount());
        View drawn = products.getView(0, null, grid);
        for (int id : new int[] {R.id.name, R.id.price, R.id.price_white}) {
            // Name, price and price_white must read the same in both adapters for the first
            // record.
            assertEquals(text(row(grid, 0), id), text(drawn, id));
        }
        assertEquals(name(pids("history", true).get(0)), text(drawn, R.id.name));
        // An empty record list gives zero rows.
        assertEquals(0, new ProductGAdapter(activity, new ArrayList<HistoryBean>()).getCount());
    }

    @Test
    public void aServerInTroubleLeavesNoHistoryLoadingDialog() {
        // Marking the history endpoint down makes its request fail; the dialog shown while it
        // loads must still close.
        Stub.server.down.add("/user/history");
        openFromHub(BrowsingActivity.class, "浏览记录");
        // Captured right after opening, while the failing load is still pending.
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
    }

    @Test
    public void aServerInTroubleLeavesNoVaultLoadingDialog() {
        // The first open fails on the wardrobe endpoint and must still close its loading dialog.
        Stub.server.down.add("/user/wardrobe");
        openFromHub(JinKuActivity.class, "我的金库(1)");
        Dialog opening = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone on opening", () -> !opening.isShowing());

        // With the outage cleared the vault loads; the dialog captured after loading must differ
        // from the one of the failed open.
        Stub.server.down.clear();
        JinKuActivity activity = openFromHub(JinKuActivity.class, "我的金库(1)");
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        Stub.waitUntil("vault", () -> count(grid) > 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(opening, loading);
        // From here only the delete endpoint fails, so the rows load but the delete must remove
        // nothing.
        Stub.server.down.add("/user/delhistory");
        tap(activity, "编辑");
        row(grid, 0).findViewById(R.id.chiose).performClick();
        tap(activity, "删除");
        // The dialog is showing while the delete is pending and must close once it fails.
        assertTrue(loading.isShowing());
        Stub.waitUntil("loading dialog gone after deleting", () -> !loading.isShowing());
        // The grid still shows every wardrobe product of user 1, so the failed delete removed
        // nothing from the list.
        assertEquals(pids("wardrobe", false).size(), count(grid));
    }
}
