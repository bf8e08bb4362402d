/*
 * Drives the personal hub MyActivity for a signed-in user: its profile values, red dots and
 * rankings, the links to every screen, and the avatar flow. setUp waits for the profile number to
 * fill, so each test starts from a loaded hub. The avatar tests play the camera and the crop as
 * results fed back through the activity's shadow. They then check the upload in Stub.server.files
 * and the users table, the avatar in preferences and in the chat profile, and the saved copy in
 * the pictures folder. Further tests check the permission request codes, the refusal toast, and
 * that loading dialogs close when the server fails.
 */
package com.zalbenia.huasenji.activity.my;

import static com.zalbenia.huasenji.activity.my.Views.next;
import static com.zalbenia.huasenji.activity.my.Views.tap;
import static com.zalbenia.huasenji.activity.my.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.LoginActivity;
import com.zalbenia.huasenji.activity.my.address.AddressActivity;
import com.zalbenia.huasenji.activity.my.feedback.KefFeedbackActivity;
import com.zalbenia.huasenji.activity.my.order.OrderActivity;
import com.zalbenia.huasenji.activity.my.redpack.RedPackActivity;
import com.zalbenia.huasenji.activity.my.zhongchou.CrowdFundingShowActivity;
import com.zalbenia.huasenji.activity.tongpao.huanxin.DemoHelper;
import com.zalbenia.huasenji.activity.yinguo.YinGuoDetailsActivity;
import com.zalbenia.huasenji.bean.redpack.RedtopBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(StubRunner.class)
public class MyActivityTest {
    /**
     * Built and loaded afresh in setUp for each test.
     */
    private MyActivity activity;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Only my_huashenghao_value is waited on. The tests take for granted that the other
        // profile fields are filled by the time it shows.
        Stub.waitUntil("profile", () -> text(activity, R.id.my_huashenghao_value).length() > 0);
    }

    private ImageView image(int id) {
        return (ImageView) activity.findViewById(id);
    }

    @Test
    public void hubShowsProfileRankingsAndRedDots() {
        // These values come from the stub's signed-in user, with the prefixes and units the hub
        // adds.
        assertEquals("100001", text(activity, R.id.my_huashenghao_value));
        assertEquals("9.5折", text(activity, R.id.my_zhekou_value));
        assertEquals("12枚", text(activity, R.id.my_token_value));
        assertEquals("￥120.5", text(activity, R.id.my_money_value));
        assertEquals("您的等级: 花童", text(activity, R.id.level));
        assertEquals("我的兄弟(1)", text(activity, R.id.tv_brotger_num));
        assertEquals("我的金库(1)", text(activity, R.id.tv_goldnum));
        assertEquals("我是红人", text(activity, R.id.my_tequan_value));
        // Tapping the privilege value opens an AlertDialog.
        activity.findViewById(R.id.my_tequan_value).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // notice/index cid 5: 兄弟 1, 红包 2, 约定 1, 信息 3, the others 0
        Stub.waitUntil("red dots", () -> image(R.id.iv_msg_red).getVisibility() == View.VISIBLE);
        // shown and hidden together name twelve dots. Only the four whose count is non-zero are
        // VISIBLE; the other eight are INVISIBLE.
        int[] shown = {R.id.iv_mybrother_red, R.id.iv_redbag_red, R.id.iv_appoint_red, R.id.iv_msg_red};
        int[] hidden = {R.id.iv_myluck_red, R.id.iv_myzhaopai_red, R.id.iv_myzhuangbei_red, R.id.iv_charge_red,
                R.id.iv_jinku_red, R.id.iv_colect_red, R.id.iv_brower_red, R.id.iv_address_red};
        for (int id : shown) assertEquals(View.VISIBLE, image(id).getVisibility());
        for (int id : hidden) assertEquals(View.INVISIBLE, image(id).getVisibility());

        ListView influence = (ListView) activity.findViewById(R.id.listviewtwo);
        // Each ranking list must hold one row per user in the stub table. The first influence row
        // then shows a money value of 1.
        Stub.waitUntil("rankings", () -> Views.count(influence) == Stub.table("users").size()
                && Views.count((ListView) activity.findViewById(R.id.listviewone)) == Stub.table("users").size());
        assertEquals("1", ((RedtopBean) influence.getAdapter().getItem(0)).getMoney());
        // top_ll starts GONE, and tapping the ranking label shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.top_ll).getVisibility());
        tap(activity, "排行");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_ll).getVisibility());
    }

    @Test
    public void everyLinkOpensItsScreen() {
        // Each entry holds the link text and the expected screen. Order links also hold the
        // expected status extra; entries without it skip that check.
        Object[][] links = {
                {"修改资料", PersonalUpdateActivity.class}, {"待付款", OrderActivity.class, 1}, {"待发货", OrderActivity.class, 2},
                {"待收货", OrderActivity.class, 3}, {"待续付", OrderActivity.class, 5}, {"全部订单", OrderActivity.class, 4},
                {"我的招牌", SignBoardActivity.class}, {"我的竞拍", MyLuckActivity.class}, {"我的兄弟(1)", MyBrothersActivity.class},
                {"联系客服", KefFeedbackActivity.class}, {"我的金库(1)", JinKuActivity.class}, {"我的装备", ZhuangBeiActivity.class},
                {"众筹", CrowdFundingShowActivity.class}, {"我的红包", RedPackActivity.class}, {"充值", RechargeActivity.class},
                {"我的约定", AppointmentAgreementActivity.class}, {"我的收藏", CollectionActivity.class},
                {"浏览记录", BrowsingActivity.class}, {"收货地址", AddressActivity.class}, {"因果", YinGuoDetailsActivity.class},
                {"切换账号", LoginActivity.class}, {"令牌", TokenActivity.class}, {"余额", BalanceActivity.class}};
        for (Object[] link : links) {
            tap(activity, (String) link[0]);
            Intent intent = next(activity);
            // The link text is used as the assert message, so a failure names the link.
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), intent.getComponent().getClassName());
            // status is read with a default of 0, so an order intent without the extra fails
            // against its expected value of 1 to 5.
            if (link.length > 2) assertEquals(link[2], intent.getIntExtra("status", 0));
        }
        // The auction link is tapped again to check its isluck flag, which the loop does not
        // check.
        tap(activity, "我的竞拍");
        assertTrue(next(activity).getBooleanExtra("isluck", false));
        activity.findViewById(R.id.iv_level_up).performClick();
        assertEquals(ZhuangBeiActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** Takes a picture with the camera for the avatar and crops it, as the avatar's popup asks. */
    private void newAvatarFromTheCamera() throws Exception {
        // The shadow records each activity started for a result and lets the test feed a result
        // back.
        ShadowActivity shadow = shadowOf(activity);
        image(R.id.iv_avatar).performClick();
        // The popup is the latest one the app has shown. tv_photo chooses the camera.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tv_photo).performClick();

        // The camera writes its picture where the app asked.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test plays the camera: it writes a 400x300 PNG to the path given by EXTRA_OUTPUT,
        // then answers RESULT_OK with no data intent.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The camera result must lead straight to a crop request on the same file.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(shot), crop.intent.getData());
        // The crop answers with a 148x110 bitmap under data. assertSame requires the avatar to
        // show that very instance.
        Bitmap cropped = Bitmap.createBitmap(148, 110, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertSame(cropped, ((BitmapDrawable) image(R.id.iv_avatar).getDrawable()).getBitmap());
    }

    @Test
    public void newAvatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        // Both permissions are granted first, so the avatar click goes to the popup and does not
        // ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Views.MediaScanner.install is called before the avatar flow; the failure test does the
        // same.
        Views.MediaScanner.install();
        newAvatarFromTheCamera();

        Stub.waitForToast("头像上传成功");
        String headimg = Stub.table("users").getJSONObject(0).getString("headimg");
        // The stored name must be aly followed by digits and .png under the avatar folder. The
        // part after the host is the key under which Stub.server.files must hold the upload.
        assertTrue(headimg, headimg.matches("http://oss-cn-beijing.aliyuncs.com/husenji/app/image/avatar/aly\\d+\\.png"));
        assertNotNull(Stub.server.files.get(headimg.substring("http://oss-cn-beijing.aliyuncs.com".length())));
        // the user is loaded again, and the chat profile takes the new avatar
        Stub.waitUntil("chat avatar", () -> headimg.equals(PreferenceUtils.getPrefString(activity, Constant.hs_avatar, "")));
        // The chat helper's profile manager keeps the avatar in a field named avatar, which is
        // read here by reflection.
        assertEquals(headimg, ReflectionHelpers.getField(DemoHelper.getInstance().getUserProfileManager(), "avatar"));

        // "save" keeps the avatar in the pictures folder
        File folder = new File(Environment.getExternalStorageDirectory(), "huashengji/images/");
        // .jpg files are counted before and after the save, so saving must add exactly one.
        int before = jpegs(folder);
        image(R.id.iv_avatar).performClick();
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        save.getContentView().findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, jpegs(folder));
    }

    @Test
    public void aFailedAvatarUploadClosesTheDialogAndSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Views.MediaScanner.install();
        // headimg as it was before any upload, so the test can check that a failed set leaves it
        // unchanged.
        String before = Stub.table("users").getJSONObject(0).getString("headimg");

        // the picture store is in trouble
        Stub.server.down.add("/husenji/");
        newAvatarFromTheCamera();
        Stub.waitForToast("头像上传失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the picture is stored, but setting it as the avatar fails
        Stub.server.down.clear();
        // Only /user/headpic is down now. The upload succeeds, but headimg in the table must stay
        // as before, and the dialog must close.
        Stub.server.down.add("/user/headpic");
        newAvatarFromTheCamera();
        Stub.waitUntil("dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, Stub.table("users").getJSONObject(0).getString("headimg"));
    }

    @Test
    public void avatarAsksForStorageThenCamera() {
        ShadowActivity shadow = shadowOf(activity);
        image(R.id.iv_avatar).performClick();
        // The first click asks for storage with request code 123. Granting it leads to a request
        // for the camera with code 124.
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(124, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // a request broken off answers no result
        activity.onRequestPermissionsResult(124, new String[0], new int[0]);
        // Empty permission and result arrays must be treated as a refusal, shown by the error
        // toast.
        assertEquals("权限错误，无法正常工作", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(124, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the camera is granted, the avatar popup is shown.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    private static int jpegs(File folder) {
        // listFiles returns null when the folder does not exist yet, and that counts as 0.
        File[] files = folder.listFiles((d, n) -> n.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialog() {
        // Taken before the build, so the check below proves that a new dialog was shown rather
        // than an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        Stub.server.down.add("/user/index");
        Robolectric.buildActivity(MyActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(before, loading);
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
    }
}
