/*
 * Robolectric tests of the product detail screen for product 1 against the Stub server. setUp
 * opens the screen and waits until its three images load. The tests cover the view history and
 * cart badge, favouriting, the colour/size popup with its stock limits and cart adds, buy-now
 * extras, the size helper and sharing. Helpers read the most recent popup window and build grid
 * cells from their adapters, either to click them or to read their text.
 */
package com.zalbenia.huasenji.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.my.CollectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.Platform;

@RunWith(StubRunner.class)
public class ProductDetailActivityTest {
    private ProductDetailActivity activity;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        // as BaseActivity.goToProductDetail (favourites, history, vault) and the shop's grid open it
        activity = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("pid", "1")).setup().get();
        ListView images = (ListView) activity.findViewById(R.id.listView);
        // Three image rows mean the product has loaded.
        Stub.waitUntil("product", () -> images.getCount() == 3);
    }

    private int star() {
        // Reads the resource id the star's current drawable was created from, which tells which
        // star picture is shown.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    private static View popup() {
        // The popup is found as the application's most recent popup window; it must be showing
        // before its content is used.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    private static void tap(View pop, int grid, int position) {
        GridView cells = (GridView) pop.findViewById(grid);
        // Both grids use cells with tv_color, and the click goes to that inner view rather than
        // the cell.
        cells.getAdapter().getView(position, null, cells).findViewById(R.id.tv_color).performClick();
    }

    private static String text(View pop, int grid, int position) {
        GridView cells = (GridView) pop.findViewById(grid);
        return ((TextView) cells.getAdapter().getView(position, null, cells).findViewById(R.id.tv_color)).getText().toString();
    }

    @Test
    public void showsTheProductAndRecordsTheView() {
        // Opening the screen adds a second history row, appended after the existing one, for this
        // user and product.
        Stub.waitUntil("history", () -> Stub.table("history").size() == 2);
        JSONObject viewed = Stub.table("history").getJSONObject(1);
        assertEquals("1", viewed.getString("uid"));
        assertEquals("1", viewed.getString("pid"));
        // The badge shows the 2 rows already in the stub's cart.
        Stub.waitUntil("badge", () -> "2".equals(((TextView) activity.findViewById(R.id.tv_shopcart_num)).getText().toString()));
        assertEquals(R.mipmap.five_star, star());
    }

    @Test
    public void favouritesTheProductAndTheFavouritesListShowsIt() {
        // the product's favourite check answers first: it sets the star by resource, the layout's star has none
        ImageView checked = (ImageView) activity.findViewById(R.id.iv_collect);
        // mResource is ImageView's private resource id. Clicking only after it is set keeps the
        // check's answer from resetting the star after the click.
        Stub.waitUntil("favourite check", () -> (int) ReflectionHelpers.getField(checked, "mResource") != 0);
        activity.findViewById(R.id.iv_collect).performClick();
        Stub.waitForToast("收藏成功");
        assertEquals(R.mipmap.collect_1, star());
        // The new favourite is appended as row 1.
        assertEquals("1", Stub.table("favourites").getJSONObject(1).getString("pid"));
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        GridView list = (GridView) favourites.findViewById(R.id.gridview);
        Stub.waitUntil("favourites", () -> list.getCount() == 2);

        ProductDetailActivity again = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("pid", "1")).setup().get();
        Stub.waitUntil("star", () -> shadowOf(((ImageView) again.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId() == R.mipmap.collect_1);
        ShadowToast.reset();
        activity.findViewById(R.id.iv_collect).performClick();
        Stub.waitForToast("收藏成功");
        // A second favourite click still toasts success but adds no duplicate row, so the table
        // keeps 2.
        assertEquals(2, Stub.table("favourites").size());
    }

    @Test
    public void addsTheHighlightedColourAndSizeToTheCart() {
        activity.onClickAddShopcart(activity.findViewById(R.id.tv_shopcart_num));
        View pop = popup();
        assertEquals("交领襦裙", ((TextView) pop.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥398.0", ((TextView) pop.findViewById(R.id.tv_price)).getText().toString());
        // 朱红 has S and M in stock ("2_5_0")
        assertEquals(2, ((GridView) pop.findViewById(R.id.gridview_size)).getCount());
        tap(pop, R.id.gridview_size, 1);
        // 月白 has M and L ("0_3_4"): M is highlighted and M is what is added
        tap(pop, R.id.gridview_color, 1);
        assertEquals("M", text(pop, R.id.gridview_size, 0));
        TextView num = (TextView) pop.findViewById(R.id.tv_num);
        for (int i = 0; i < 3; i++) {
            // M of 月白 has 3 in stock. Starting from 1, the third plus would reach 4, so the count
            // stops at 3 with a 库存不足 toast.
            pop.findViewById(R.id.tv_jia).performClick();
        }
        assertEquals("3", num.getText().toString());
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.tv_jian).performClick();
        assertEquals("2", num.getText().toString());
        pop.findViewById(R.id.iv_addshopcart).performClick();
        Stub.waitForToast("加入购物车成功");
        // The new cart row comes after the two existing ones, at index 2.
        JSONObject row = Stub.table("cart").getJSONObject(2);
        assertEquals("1", row.getString("pid"));
        assertEquals(2, row.getIntValue("cid"));
        assertEquals("M", row.getString("size"));
        assertEquals(2, row.getIntValue("nums"));
        Stub.waitUntil("badge", () -> "3".equals(((TextView) activity.findViewById(R.id.tv_shopcart_num)).getText().toString()));

        // the stock counts what is in the cart already
        activity.onClickAddShopcart(activity.findViewById(R.id.tv_shopcart_num));
        pop = popup();
        tap(pop, R.id.gridview_color, 1);
        pop.findViewById(R.id.tv_jia).performClick();
        pop.findViewById(R.id.tv_jia).performClick();
        pop.findViewById(R.id.iv_addshopcart).performClick();
        Stub.waitForToast("加入失败");
        assertEquals(2, Stub.table("cart").getJSONObject(2).getIntValue("nums"));
    }

    @Test
    public void aColourWithNoSizeInStockAddsAndBuysNothing() throws Exception {
        // Makes 月白 sold out in every size.
        Stub.startWith("\"stock_nums\": \"0_3_4\"", "\"stock_nums\": \"0_0_0\"");
        activity = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("pid", "1")).setup().get();
        ListView images = (ListView) activity.findViewById(R.id.listView);
        Stub.waitUntil("product", () -> images.getCount() == 3);
        activity.onClickAddShopcart(activity.findViewById(R.id.tv_shopcart_num));
        View pop = popup();
        tap(pop, R.id.gridview_color, 1); // 月白 is sold out in every size
        assertEquals(0, ((GridView) pop.findViewById(R.id.gridview_size)).getCount());
        pop.findViewById(R.id.tv_jia).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.iv_addshopcart).performClick();
        assertEquals("暂无库存", ShadowToast.getTextOfLatestToast());
        // Counting toasts shows that quick buy adds exactly one toast and starts no screen.
        int toasts = ShadowToast.shownToastCount();
        pop.findViewById(R.id.iv_quick_buy).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("暂无库存", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Settling lets any pending request finish, so the unchanged cart count is final.
        Stub.settle();
        assertEquals(2, Stub.table("cart").size());

        // 朱红 has sizes in stock and adds
        tap(popup(), R.id.gridview_color, 0);
        pop.findViewById(R.id.iv_addshopcart).performClick();
        Stub.waitForToast("加入购物车成功");
        assertEquals("S", Stub.table("cart").getJSONObject(2).getString("size"));
    }

    @Test
    public void buyNowOpensTheCheckoutAndHelpOpensTheSizeHelper() {
        activity.onClickAddShopcart(activity.findViewById(R.id.tv_shopcart_num));
        View pop = popup();
        pop.findViewById(R.id.iv_help).performClick();
        // The help button opens the size helper.
        assertEquals(SizeHelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(pop, R.id.gridview_size, 1);
        pop.findViewById(R.id.iv_quick_buy).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getIntExtra("num", 0));
        assertEquals("M", buy.getStringExtra("sizeId"));
        // No colour was tapped, so the default colour's id 1 is sent along with the tapped size M.
        assertEquals(1, buy.getIntExtra("colorId", 0));
        assertEquals("1", buy.getStringExtra("productId"));
    }

    @Test
    public void sharesTheProductToWechat() {
        // Platform.shared collects each shared text and is static, so it is cleared before this
        // test.
        Platform.shared.clear();
        activity.onClickMore(activity.findViewById(R.id.rl_header));
        popup().findViewById(R.id.tv_share_friend).performClick();
        assertEquals(1, Platform.shared.size());
        String share = Platform.shared.get(0);
        // The share text is the failure message, so a miss shows what was actually shared.
        assertTrue(share, share.contains("交领襦裙") && share.contains("http://wd.appdemo.example/retail?pid=1")
                && share.contains("http://img.shop.example/product/1.png"));
    }
}
