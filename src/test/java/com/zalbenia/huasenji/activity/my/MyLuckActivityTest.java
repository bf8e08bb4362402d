/*
 * Drives MyLuckActivity under Robolectric against the Stub backend. Before each test the stub
 * starts, the user signs in, the screen opens through the hub entry "我的竞拍", and setUp waits until
 * the activity row holds two items. Tests then tap a row item, fill the first photo slot through
 * the gallery-then-crop result chain, and press confirm or pay. They check toasts, the stub's
 * "spiritedposts" and "payorders" tables and its stored files. With server paths marked down, they
 * also check whether the loading dialogs close.
 */
package com.zalbenia.huasenji.activity.my;

import static com.zalbenia.huasenji.activity.my.Views.count;
import static com.zalbenia.huasenji.activity.my.Views.openFromHub;
import static com.zalbenia.huasenji.activity.my.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.view.HorizontialListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class MyLuckActivityTest {
    /**
     * The screen under test, opened anew by setUp for each test.
     */
    private MyLuckActivity activity;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        activity = openFromHub(MyLuckActivity.class, "我的竞拍");
        // The tests index items 0 and 1 of this row, so they rely on this wait until the list
        // holds exactly two children.
        Stub.waitUntil("activities", () -> count((HorizontialListView) activity.findViewById(R.id.hlistview)) == 2);
    }

    /** A finger tap on the i-th activity of the row. */
    private void tapActivity(int i) {
        HorizontialListView activities = (HorizontialListView) activity.findViewById(R.id.hlistview);
        View item = activities.getChildAt(i);
        // x is the item's centre minus the list's horizontal scroll, because child bounds are in
        // content coordinates and touches are not. For example, an item at left 200 and width 100
        // with scrollX 50 gives x = 200 + 50 - 50 = 200.
        float x = item.getLeft() + item.getWidth() / 2f - activities.getScrollX(), y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, reach the list as a tap rather than a
        // drag.
        activities.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activities.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Views.frames();
        // The tap is counted as reaching the item only if that item's name text turns token_red.
        assertEquals(activity.getResources().getColor(R.color.token_red),
                ((TextView) activities.getChildAt(i).findViewById(R.id.tv_name)).getCurrentTextColor());
    }

    /** Fills the first photo slot with a cropped picture from the gallery. */
    private void pickPhoto() {
        // Granting all three permissions first lets the slot click go straight to the photo popup;
        // asksForEachPermissionInTurn covers the request path instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.iv_one).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_gallery).performClick();
        // The gallery choice must start an ACTION_PICK for a result, which the shadow hands back
        // here.
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning a picked URI makes the screen start a second activity for a result, carrying
        // that same URI; this is the crop step.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        Bitmap photo = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        // The crop result delivers a 180x180 bitmap in the "data" extra, and that bitmap is what
        // fills iv_one.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void submitsAPhotoForAnActivity() {
        assertEquals("人品值：360", text(activity, R.id.tv_luck_nums));
        // The second item is chosen, so the saved post later carries sid 2.
        tapActivity(1);
        pickPhoto();
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_one)).getDrawable());

        // the picture store is in trouble: nothing is submitted, and the user is told
        Stub.server.down.add("/husenji/");
        activity.findViewById(R.id.iv_confirm).performClick();
        Stub.waitForToast("图片上传失败");
        assertTrue(Stub.table("spiritedposts").isEmpty());
        assertFalse(activity.isFinishing());

        // The retry reuses the photo already in the slot; no new pick is needed.
        Stub.server.down.clear();
        activity.findViewById(R.id.iv_confirm).performClick();
        Stub.waitForToast("提交成功，请耐心等待审核");
        assertTrue(activity.isFinishing());
        JSONObject post = Stub.table("spiritedposts").getJSONObject(0);
        // The post's uid is the signed-in user's id, "1".
        assertEquals("1", post.getString("uid"));
        assertEquals(2, post.getIntValue("sid"));
        String img = post.getJSONArray("imgs").getString(0);
        assertTrue(img, img.matches("http://oss-cn-beijing.aliyuncs.com/husenji/image/\\d+\\.png"));
        // The URL's path after the host must exist in the stub's file store, which proves the
        // upload itself happened.
        assertNotNull(Stub.server.files.get(img.substring("http://oss-cn-beijing.aliyuncs.com".length())));
        assertEquals(1, post.getJSONArray("imgs").size());
    }

    @Test
    public void asksForEachPermissionInTurn() {
        ShadowActivity shadow = shadowOf(activity);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        activity.findViewById(R.id.iv_one).performClick();
        // Each permission is requested on its own, with codes 123, 124 and 125 in the order write,
        // read, camera. The popup stays absent until all three are granted.
        for (int i = 0; i < permissions.length; i++) {
            assertEquals(123 + i, shadow.getLastRequestedPermission().requestCode);
            assertEquals(permissions[i], shadow.getLastRequestedPermission().requestedPermissions[0]);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions[i]);
            // Calling onRequestPermissionsResult directly plays the system's reply, which triggers
            // the next request.
            activity.onRequestPermissionsResult(123 + i, new String[]{permissions[i]}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void asksForAnActivityAndAPhoto() {
        // The checks run in a set order: the missing activity is reported first, and only after
        // one is tapped is the missing photo reported.
        activity.findViewById(R.id.iv_confirm).performClick();
        assertEquals("请选择要选择的活动类型", ShadowToast.getTextOfLatestToast());
        tapActivity(0);
        activity.findViewById(R.id.iv_confirm).performClick();
        assertEquals("请至少需要上传一张照片", ShadowToast.getTextOfLatestToast());
        assertTrue(Stub.table("spiritedposts").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialog() {
        // The latest dialog here is the one shown while opening, and the pay step shows this same
        // instance again.
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.server.down.add("/user/paymoney");
        ((EditText) activity.findViewById(R.id.et_money)).setText("6.6");
        activity.findViewById(R.id.iv_pay).performClick();
        assertTrue(loading.isShowing());
        Stub.waitUntil("loading dialog gone after paying", () -> !loading.isShowing());
        assertTrue(Stub.table("payorders").isEmpty());

        // A second open with the list path down must create a new dialog, and that one must close
        // too.
        Stub.server.down.add("/user/spiritedlist");
        openFromHub(MyLuckActivity.class, "我的竞拍");
        Dialog opening = ShadowDialog.getLatestDialog();
        assertNotSame(loading, opening);
        Stub.waitUntil("loading dialog gone on opening", () -> !opening.isShowing());
    }
}
