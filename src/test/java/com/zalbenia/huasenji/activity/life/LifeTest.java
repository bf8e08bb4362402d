/*
 * Covers the life screens against the Stub server while signed in. These screens are a four-tab
 * pager of shop lists ordered by distance from the set location, the call permission flow and
 * dialer intent, routes, and a shop page. On that page, comments, replies and the like go through
 * the server and are checked both on screen and in the Stub tables. Failures are forced by adding
 * paths to the server's down set, and each wait polls until the screen has caught up.
 */
package com.zalbenia.huasenji.activity.life;

import static com.zalbenia.huasenji.activity.life.Screens.count;
import static com.zalbenia.huasenji.activity.life.Screens.next;
import static com.zalbenia.huasenji.activity.life.Screens.row;
import static com.zalbenia.huasenji.activity.life.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Life services: the four kinds of shops, calling one, and a shop's page with comments and likes. */
@RunWith(StubRunner.class)
public class LifeTest {
    /**
     * The permission the call button asks for, compared against the request and passed back in the
     * results.
     */
    private static final String[] CALL = {Manifest.permission.CALL_PHONE};

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    /**
     * Finds tab i's list through the tag a fragment pager adapter gives its pages, then waits
     * until that list has rows.
     */
    private static ListView page(LifeActivity activity, int i) {
        ListView list = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
        Stub.waitUntil("shops of page " + i, () -> count(list) > 0);
        return list;
    }

    @Test
    public void tabsListTheShopsOfEachKindNearestFirstAndCallOne() {
        LifeActivity activity = Robolectric.buildActivity(LifeActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        ListView clothes = page(activity, 0);
        assertEquals(2, count(clothes));
        View nearest = row(clothes, 0);
        assertEquals("素衣坊", text(nearest, R.id.tv_title));
        // 素衣坊 comes first at 2.6 km, nearer than 云裳汉服馆 from the default location.
        assertEquals("2.6km", text(nearest, R.id.distance));
        assertEquals("1", text(nearest, R.id.tv_comment));
        assertEquals("云裳汉服馆", text(row(clothes, 1), R.id.tv_title));

        activity.findViewById(R.id.rb_shi).performClick();
        // The tab button switches the pager's page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("净心素食", text(row(page(activity, 1), 0), R.id.tv_title));
        assertEquals("1", text(row(page(activity, 1), 0), R.id.tv_zan));
        pager.setCurrentItem(3); // a swipe
        // A swipe also checks the matching tab, so the tabs and the pages stay in step in both
        // directions.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_xing)).isChecked());
        ListView roads = page(activity, 3);
        assertEquals("悠然租车", text(row(roads, 0), R.id.tv_title));

        row(roads, 0).findViewById(R.id.lijiyuyue).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The call button first requests CALL_PHONE with code 123, and the test then feeds the
        // results back by hand.
        assertEquals(123, asked.requestCode);
        assertArrayEquals(CALL, asked.requestedPermissions);
        activity.onRequestPermissionsResult(123, CALL, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result gives a toast and no dialog; a granted one shows the call dialog.
        assertEquals("权限错误，无法正常工作", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(123, CALL, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        call.findViewById(R.id.tv_phone).performClick();
        Intent dial = next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Shop 5's phone number opens in the dialer instead of being called directly.
        assertEquals("tel:021-62004001", dial.getData().toString());

        roads.performItemClick(row(roads, 0), 0, 0);
        Intent details = next(activity);
        assertEquals(LifeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The shop page receives the id as a string and the whole shop as JSON.
        assertEquals("5", details.getStringExtra("sid"));
        assertEquals("悠然租车", JSONObject.parseObject(details.getStringExtra("lifeBean")).getString("name"));
    }

    @Test
    public void distancesAreMeasuredFromTheDevice() {
        Stub.locate(31.2270, 121.4920); // at 云裳汉服馆
        LifeActivity activity = Robolectric.buildActivity(LifeActivity.class).setup().get();
        ListView clothes = page(activity, 0);
        assertEquals("云裳汉服馆", text(row(clothes, 0), R.id.tv_title));
        // Standing at the shop makes it the nearest, at 0.0 km, ahead of 素衣坊.
        assertEquals("0.0km", text(row(clothes, 0), R.id.distance));
        // no map app: the route opens in the browser, from the device's location
        Stub.locate(31.2304, 121.4737);
        row(clothes, 0).findViewById(R.id.daohang).performClick();
        String route = next(activity).getData().toString();
        // The route's destination is the shop name from the row.
        assertTrue(route, route.startsWith("http://api.map.baidu.com/direction?origin=latlng:31.2304,121.4737|name:我的位置&destination=云裳汉服馆&"));
    }

    /**
     * Returns the last row in the Stub table whose field equals value, or null when no row
     * matches.
     */
    private static JSONObject stored(String table, String field, String value) {
        JSONObject found = null;
        for (Object o : Stub.table(table)) {
            if (value.equals(((JSONObject) o).getString(field))) found = (JSONObject) o;
        }
        return found;
    }

    private static void post(LifeDetailsActivity activity, String comment) {
        // Clears earlier toasts before posting, so that the wait below is for this post's toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_comment)).setText(comment);
        activity.findViewById(R.id.iv_comment).performClick();
        Stub.waitForToast("评论成功");
    }

    @Test
    public void shopPageShowsItsCommentsTakesNewOnesAndRepliesAndTogglesTheLike() {
        // The shop as stored on the Stub server is passed in as the screen's lifeBean extra.
        JSONObject shop = stored("lifeshops", "id", "1");
        LifeDetailsActivity activity = Robolectric.buildActivity(LifeDetailsActivity.class,
                new Intent().putExtra("sid", "1").putExtra("lifeBean", shop.toJSONString())).setup().get();
        ListView comments = (ListView) activity.findViewById(R.id.life_new_listview);
        Stub.waitUntil("the shop", () -> text(activity, R.id.tv_title).equals("素衣坊"));
        Stub.waitUntil("the comments", () -> count(comments) == 1);
        assertEquals("上海市静安区愚园路108号", text(activity, R.id.tv_address));
        // The description is shown with a blank line after each paragraph.
        assertEquals("本店专营棉麻衣物。\n\n欢迎试穿\n\n", text(activity, R.id.tv_desc));
        assertEquals("0", text(activity, R.id.tv_life_zan));
        assertEquals("1", text(activity, R.id.tv_life_pinglun));
        View first = row(comments, 0);
        assertEquals("衣服很舒服", text(first, R.id.tv_content));
        // Replies sit in a nested list inside the comment row, shown as the name, a full-width
        // colon and then the text.
        assertEquals("花生：下次还来", text(row((ListView) first.findViewById(R.id.listview), 0), R.id.tv_content));

        activity.findViewById(R.id.tv_life_pinglun).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
        // An empty comment is refused with a toast, and the table keeps its two rows.
        activity.findViewById(R.id.iv_comment).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Stub.table("lifecomments").size());
        // the server in trouble: nothing is taken, the dialog closes and the bar keeps the text
        Stub.server.down.add("/shops/commentshop");
        ((EditText) activity.findViewById(R.id.et_comment)).setText("料子很好");
        activity.findViewById(R.id.iv_comment).performClick();
        // With the comment path down the post fails: the dialog closes, the bar stays open with
        // the text still in it, and nothing is stored.
        Stub.waitUntil("the failed post", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("料子很好", text(activity, R.id.et_comment));
        assertEquals(2, Stub.table("lifecomments").size());
        Stub.server.down.clear();
        post(activity, "料子很好");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
        // A top-level comment is stored with cid 0.
        assertEquals("0", stored("lifecomments", "content", "料子很好").getString("cid"));
        Stub.waitUntil("the new comment", () -> count(comments) == 2);
        // The list refreshes and shows the new comment first.
        assertEquals("料子很好", text(row(comments, 0), R.id.tv_content));

        // Row 1 now holds the older comment, and the reply is stored with that comment's id, 1, as
        // its cid and with uid 1.
        row(comments, 1).findViewById(R.id.ll_parent).performClick(); // reply to the first comment
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
        post(activity, "谢谢");
        JSONObject reply = stored("lifecomments", "content", "谢谢");
        assertEquals("1", reply.getString("cid"));
        assertEquals("1", reply.getString("uid"));
        // The older comment's nested list grows from one reply to two.
        Stub.waitUntil("the reply", () -> count((ListView) row(comments, 1).findViewById(R.id.listview)) == 2);

        Stub.server.down.add("/shops/likeshop");
        activity.findViewById(R.id.tv_life_zan).performClick();
        Stub.waitUntil("the failed like", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A failed like leaves the count at 0.
        assertEquals("0", text(activity, R.id.tv_life_zan));
        Stub.server.down.clear();
        activity.findViewById(R.id.tv_life_zan).performClick();
        Stub.waitForToast("点赞成功");
        assertEquals("1", text(activity, R.id.tv_life_zan));
        // The like is stored under the shop id with uid 1; a second tap removes it and the count
        // goes back to 0.
        assertEquals("1", stored("lifelikes", "sid", "1").getString("uid"));
        activity.findViewById(R.id.tv_life_zan).performClick();
        Stub.waitForToast("取消点赞");
        assertEquals("0", text(activity, R.id.tv_life_zan));
        assertEquals(null, stored("lifelikes", "sid", "1"));

        activity.findViewById(R.id.tv_phone).performClick();
        // The page's phone button dials this shop's own number.
        assertEquals("tel:021-62001001", next(activity).getData().toString());
    }

    @Test
    public void aShopPageWhoseServerIsInTroubleLeavesNoLoadingDialogUp() {
        Stub.server.down.add("/shops/getshop"); // the shop and its comments
        LifeDetailsActivity activity = Robolectric.buildActivity(LifeDetailsActivity.class,
                new Intent().putExtra("sid", "1").putExtra("lifeBean", stored("lifeshops", "id", "1").toJSONString())).setup().get();
        // The wait checks that the loading dialog still closes, and the comment list stays empty.
        Stub.waitUntil("the loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count((ListView) activity.findViewById(R.id.life_new_listview)));
    }
}
