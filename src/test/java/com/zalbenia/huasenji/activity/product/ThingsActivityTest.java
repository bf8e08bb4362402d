/*
 * Robolectric tests of the product grid screen with a stubbed server and a signed-in user from
 * setUp. They cover browsing, the ad carousel, the cart badge, paging by pulling the scroll view,
 * search and category filtering, and the redirect for a signed-out user. They also cover exchange
 * mode for an order and failing server requests. The static helpers open the activity and wait for
 * the first products, read cells and product names from the grid's adapter, and fake a pull
 * gesture on the refreshable scroll view.
 */
package com.zalbenia.huasenji.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.LoginActivity;
import com.zalbenia.huasenji.bean.ProductBean;
import com.zalbenia.huasenji.pulltorefresh.PullToRefreshScrollViewExtend;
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
public class ThingsActivityTest {

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    static ThingsActivity open(Intent intent) {
        ThingsActivity activity = Robolectric.buildActivity(ThingsActivity.class, intent).setup().get();
        // The grid is filled by an asynchronous request, so open returns only once at least one
        // product is there.
        Stub.waitUntil("products", () -> grid(activity).getCount() > 0);
        return activity;
    }

    static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.gridview);
    }

    static String name(Activity activity, int position) {
        // Reads the adapter's item rather than a cell view, so no view has to be built.
        return ((ProductBean) grid(activity).getAdapter().getItem(position)).getName();
    }

    static void pull(PullToRefreshScrollViewExtend view, float fromY, float toY) {
        // Sends one gesture as four events that share one down time, 50 ms apart at x = 50: down
        // at fromY, a move halfway, a move to toY, then up there. Going from 400 to 20 is a pull
        // up, and from 20 to 400 a pull down.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void browsesTheGridWithItsCarouselAndBadgeAndPagesByPulling() {
        Constant.adJson = ""; // no ads loaded yet
        ThingsActivity activity = open(new Intent());
        // The first page holds ten products.
        assertEquals(10, grid(activity).getCount());
        View cell = grid(activity).getAdapter().getView(0, null, grid(activity));
        assertEquals("交领襦裙", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        assertEquals("￥498.0元", ((TextView) cell.findViewById(R.id.price)).getText().toString());
        // The discounted line shows 8折 with 398.0 beside the list price of 498.0, and the last
        // line is the red-packet price.
        assertEquals("8折￥398.0元", ((TextView) cell.findViewById(R.id.price_white)).getText().toString());
        assertEquals("拼红包￥1", ((TextView) cell.findViewById(R.id.tv_new_price)).getText().toString());
        // The badge fills in from a request of its own, hence the wait; 2 matches the two cart
        // rows the stub starts with in the cart tests.
        Stub.waitUntil("badge", () -> "2".equals(((TextView) activity.findViewById(R.id.tv_shopcart_num)).getText().toString()));
        // The carousel view wraps a ViewPager as its first child, and that pager only gets an
        // adapter once the ads arrive.
        ViewPager ads = (ViewPager) ((ViewGroup) activity.findViewById(R.id.carouselView)).getChildAt(0);
        Stub.waitUntil("ads", () -> ads.getAdapter() != null);
        assertEquals(2, ads.getAdapter().getCount());
        // the next visit shows them in the ad list and the second carousel too
        ThingsActivity again = open(new Intent());
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(2, ((ViewPager) again.findViewById(R.id.vp_lunbo)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_one_pay).getVisibility());

        // pull up at the bottom: the next page is added
        PullToRefreshScrollViewExtend scrollview = (PullToRefreshScrollViewExtend) activity.findViewById(R.id.scrollview);
        ScrollView inner = scrollview.getRefreshableView();
        // Scrolling the inner view by its content height puts it at the bottom, where a pull up
        // loads the next page.
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        pull(scrollview, 400, 20);
        // Page two holds two products, appended after the first ten, so the last one is at index
        // 11.
        Stub.waitUntil("page 2", () -> grid(activity).getCount() == 12);
        assertEquals("百鸟云肩", name(activity, 11));
        // pull down at the top: the first page again
        inner.scrollTo(0, 0);
        // At the top, a pull down reloads from the first page, and the ten products replace the
        // twelve.
        pull(scrollview, 20, 400);
        Stub.waitUntil("page 1", () -> grid(activity).getCount() == 10);
    }

    @Test
    public void searchesByNameAndFiltersByTheCategoryScreen() {
        ThingsActivity activity = open(new Intent());
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        // Sending with an empty box only shows a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search.setText("裙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Searching by name for 裙 leaves two products.
        Stub.waitUntil("search", () -> grid(activity).getCount() == 2);
        assertEquals("马面裙", name(activity, 1));

        // The left menu opens the category screen for a result. That screen is built from the
        // captured intent, and its result is handed back with receiveResult.
        activity.onCLickLeftMenu(null);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ProductCategoryActivity category = Robolectric.buildActivity(ProductCategoryActivity.class, started).setup().get();
        GridView cells = (GridView) category.findViewById(R.id.gridview);
        // Eight cells load from the server; cell 2 is the price-descending sort.
        Stub.waitUntil("categories", () -> cells.getCount() == 8);
        assertEquals("价格↓", ((TextView) cells.getAdapter().getView(2, null, cells)).getText().toString());
        // Clicking cell 5 finishes the screen with type "2", and that type then narrows the grid
        // to one product.
        cells.performItemClick(null, 5, 5); // 马面裙
        assertTrue(category.isFinishing());
        Intent result = shadowOf(category).getResultIntent();
        assertEquals("2", result.getStringExtra("type"));
        shadowOf(activity).receiveResult(started, shadowOf(category).getResultCode(), result);
        Stub.waitUntil("category", () -> grid(activity).getCount() == 1);
        assertEquals("马面裙", name(activity, 0));

        // 价格 from low to high, over all products
        shadowOf(activity).receiveResult(started, Activity.RESULT_FIRST_USER, new Intent().putExtra("type", "price_up"));
        Stub.waitUntil("by price", () -> grid(activity).getCount() == 10 && "云纹荷包".equals(name(activity, 0)));
    }

    @Test
    public void aSignedOutUserIsSentToLogin() {
        // Clearing both the stored uid and Constant.Uid leaves the activity with no signed-in
        // user.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "uid", "");
        Constant.Uid = "";
        ThingsActivity activity = Robolectric.buildActivity(ThingsActivity.class).setup().get();
        // The redirect to login happens after the activity starts, so the test waits for it to
        // finish.
        Stub.waitUntil("login", () -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeModeAddsToTheOrdersExchangeCartWithoutBuyNow() {
        // An oid extra turns on exchange mode: the change bar shows, and added items go to the
        // exchange cart of order 4.
        ThingsActivity activity = open(new Intent().putExtra("oid", 4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_change).getVisibility());
        View cell = grid(activity).getAdapter().getView(2, null, grid(activity)); // 织金披风
        cell.findViewById(R.id.iv_addshopcart).performClick();
        Stub.waitUntil("popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // In exchange mode the popup hides the quick-buy button, leaving only add to cart.
        assertEquals(View.INVISIBLE, pop.findViewById(R.id.iv_quick_buy).getVisibility());
        pop.findViewById(R.id.iv_addshopcart).performClick();
        Stub.waitForToast("加入购物车成功");
        JSONArray excart = Stub.table("excart");
        // The exchange cart ends with two rows after one add, so the new one is at index 1, with
        // product 3, order 4 and size F.
        assertEquals(2, excart.size());
        assertEquals("3", excart.getJSONObject(1).getString("pid"));
        assertEquals(4, excart.getJSONObject(1).getIntValue("oid"));
        assertEquals("F", excart.getJSONObject(1).getString("size"));

        activity.findViewById(R.id.iv_productchange_confirm).performClick();
        // Confirming closes the screen with result code 1 and an extra select of 1.
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("select", 0));
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialogOnQuickAddOrAddToCart() {
        ThingsActivity activity = open(new Intent());
        View cell = grid(activity).getAdapter().getView(2, null, grid(activity)); // 织金披风
        // The product-info request is made to fail; the loading dialog the quick add opened must
        // still close.
        Stub.server.down.add("/item/productinfo");
        cell.findViewById(R.id.iv_addshopcart).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Stub.waitUntil("quick add answered", () -> !loading.isShowing());

        Stub.server.down.clear();
        // With the server back, the same cell opens the popup.
        cell.findViewById(R.id.iv_addshopcart).performClick();
        Stub.waitUntil("popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Stub.server.down.add("/item/addtocart");
        pop.findViewById(R.id.iv_addshopcart).performClick();
        // The add-to-cart request shows the same dialog object as the quick add, so that object is
        // checked to be showing again.
        assertTrue(loading.isShowing());
        Stub.waitUntil("add to cart answered", () -> !loading.isShowing());
        // The failed add leaves the cart at its two rows.
        assertEquals(2, Stub.table("cart").size());
    }

    @Test
    public void opensTheCartAndPlaysTheShopVideo() {
        ThingsActivity activity = open(new Intent());
        // The cart icon opens the shopping cart screen.
        activity.findViewById(R.id.fl_shopcart).performClick();
        assertEquals(ShopcartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onClickPlay(null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertNotNull(play);
        // The video screen is built from the captured intent; the first child of its content view
        // is the VideoView, which must be given VideoPlayActivity.SHOP_VIDEO.
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        android.widget.VideoView view = (android.widget.VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(VideoPlayActivity.SHOP_VIDEO, shadowOf(view).getVideoURIString());
    }
}
