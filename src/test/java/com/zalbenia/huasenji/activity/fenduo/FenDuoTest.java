/*
 * Covers the store screens against the Stub server. The list shows three stores with buttons on
 * each row, and each route opens in a browser, Gaode or Baidu depending on which packages are
 * installed. The tests also cover a failing list request and the store picture page with its share
 * menu. Each step clicks a view and then reads the intent the activity started, or the latest
 * dialog or popup.
 */
package com.zalbenia.huasenji.activity.fenduo;

import static com.zalbenia.huasenji.activity.life.Screens.count;
import static com.zalbenia.huasenji.activity.life.Screens.next;
import static com.zalbenia.huasenji.activity.life.Screens.row;
import static com.zalbenia.huasenji.activity.life.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.my.AppointmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** The stores: their list with pictures, booking and the route, and a store's pictures. */
@RunWith(StubRunner.class)
public class FenDuoTest {
    @Before
    public void setUp() {
        Stub.start();
        // Every test in this class runs signed in.
        Stub.signIn();
    }

    @Test
    public void storeListOpensPicturesBookingAndTheRoute() {
        FenDuoActivity activity = Robolectric.buildActivity(FenDuoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The list fills in later, so the test waits for all three rows before it reads them.
        Stub.waitUntil("the stores", () -> count(list) == 3);
        View flagship = row(list, 0), second = row(list, 1);
        assertEquals("花笙记静安旗舰店", text(flagship, R.id.storename));
        assertEquals("上海市静安区南京西路1266号", text(flagship, R.id.address));
        assertEquals("营业时间9:00-21:00", text(flagship, R.id.time));
        // Only the first row shows its footer.
        assertEquals(View.VISIBLE, flagship.findViewById(R.id.footer_rl).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.footer_rl).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.webview).getVisibility()); // its picture is a .gif

        flagship.findViewById(R.id.dianneishijing).performClick();
        Intent pictures = next(activity);
        assertEquals(DetailsActivity.class.getName(), pictures.getComponent().getClassName());
        // Each button carries the store id of its row: 1 for the first row and 2 for the second.
        assertEquals(1, pictures.getIntExtra("sid", 0));
        second.findViewById(R.id.lijiyuyue).performClick();
        Intent booking = next(activity);
        assertEquals(AppointmentActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(2, booking.getIntExtra("sid", 0));

        // no map app: the route opens in the browser, from the device's location
        Stub.locate(31.2304, 121.4737);
        // With no map package installed, the third row's route button opens a web route from the
        // set location to 杭州西湖店.
        row(list, 2).findViewById(R.id.daohang).performClick();
        Intent web = next(activity);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        String route = web.getData().toString();
        assertTrue(route, route.startsWith("http://api.map.baidu.com/direction?origin=latlng:31.2304,121.4737|name:我的位置&"));
        assertTrue(route, route.contains("destination=花笙记杭州西湖店") && route.contains("region=杭州"));

        // with Gaode installed the chooser offers it alone, and it opens at the store
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Only Gaode is installed here, so the chooser hides the Baidu option.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        flagship.findViewById(R.id.daohang).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, chooser.findViewById(R.id.iv_baidu).getVisibility());
        chooser.findViewById(R.id.iv_gaode).performClick();
        // The Gaode intent uses the androidamap scheme and puts the first store's coordinates and
        // name in its query parameters.
        Uri map = next(activity).getData();
        assertEquals("androidamap", map.getScheme());
        assertEquals("31.2243", map.getQueryParameter("lat"));
        assertEquals("121.4485", map.getQueryParameter("lon"));
        assertEquals("花笙记静安旗舰店", map.getQueryParameter("poiname"));

        // with Baidu Map too, it drives there from the device's location
        Stub.locate(31.215, 121.42);
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // With both packages installed, choosing Baidu gives an intent bound to that package that
        // drives from the location set just above, with an empty region.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        flagship.findViewById(R.id.daohang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_baidu).performClick();
        Intent drive = next(activity);
        assertEquals("com.baidu.BaiduMap", drive.getPackage());
        assertEquals("latlng:31.215,121.42|name:我", drive.getData().getQueryParameter("origin"));
        assertEquals("driving", drive.getData().getQueryParameter("mode"));
        assertEquals("", drive.getData().getQueryParameter("region"));
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialogUp() {
        // Marks the store list path as failing on the Stub server.
        Stub.server.down.add("/shop/shoplist");
        FenDuoActivity activity = Robolectric.buildActivity(FenDuoActivity.class).setup().get();
        Stub.waitUntil("the loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The wait confirms that the loading dialog closed despite the failure, and the list stays
        // empty.
        assertEquals(0, count((ListView) activity.findViewById(R.id.listView)));
    }

    @Test
    public void picturesOfAStoreOrOfALifeShopAndTheirShare() {
        // Store 1 has two pictures; with the life extra set, the same id gives a shop's single
        // picture instead.
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("sid", 1)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        Stub.waitUntil("the pictures", () -> count(list) == 2);
        assertEquals("一楼花艺区", text(row(list, 0), R.id.tv_title));
        assertEquals("二楼茶室", text(row(list, 1), R.id.tv_title));

        // Opens the share popup from the header, which the test then reads from the latest popup
        // window.
        activity.onClickMore(activity.findViewById(R.id.rl_header));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share_friend).performClick();
        // Platform.shared records each share as fields joined by bars, so its last entry shows the
        // WeChat friend share with its title, text, page link and image.
        assertEquals(Wechat.NAME + "|4|百合日记|百合日记|http://wd.flowershop.example/retail|http://img.shop.example/logo.png",
                Platform.shared.get(Platform.shared.size() - 1));
        // a tap beside the menu closes it; shown again, it shares again
        activity.onClickMore(activity.findViewById(R.id.rl_header));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A click on the popup's content root stands for the tap beside the menu.
        menu.performClick();
        activity.onClickMore(activity.findViewById(R.id.rl_header));
        // When shown again, the same content view still has its share row visible.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_share).getVisibility());
        menu.findViewById(R.id.tv_share_friend_circle).performClick();
        // Only the prefix is compared for the moments share.
        assertTrue(Platform.shared.get(Platform.shared.size() - 1).startsWith(WechatMoments.NAME + "|4|百合日记|"));

        DetailsActivity life = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("sid", 1).putExtra("life", "life")).setup().get();
        ListView lifeList = (ListView) life.findViewById(R.id.listView);
        Stub.waitUntil("the shop's pictures", () -> count(lifeList) == 1);
        assertEquals("试衣间", text(row(lifeList, 0), R.id.tv_title));
    }
}
