/*
 * Robolectric tests for PublishActivity, each opened through open() with a type extra and idled so
 * that work posted during setup has run. The picture and video tests fill in the text and a tag
 * and attach media by feeding results back through the activity's shadow. They check that nothing
 * reaches the stub's shows table until the upload is done, then read the new post with lastPost
 * and its files in server.files. The permission and location tests answer the activity's requests
 * by hand and follow which request codes, choosers and location listeners result.
 */
package com.zalbenia.huasenji.activity.tongpao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.duanqu.qupai.recorder.RecorderActivity;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.tongpao.qupai.RecordResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;

/** Publishing a post, opened from the feed's publish menu ("type" 0 pictures, 1 a video). */
@RunWith(StubRunner.class)
public class PublishActivityTest {

    /**
     * Mounted storage and the four granted permissions let the media flows reach their choosers
     * without prompts. The location permission is not granted here, so the location test sees the
     * request made when the screen opens.
     */
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static PublishActivity open(int type) {
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("type", type)).setup().get();
        // Runs what the activity posted to the main looper during setup before the test looks at
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return publish;
    }

    /**
     * Sets the post's text and the tag field, then taps the add button. Each call adds one tag
     * view, as the two calls in the picture test show.
     */
    private static void write(PublishActivity publish, String text, String tag) {
        ((EditText) publish.findViewById(R.id.publish_what)).setText(text);
        ((EditText) publish.findViewById(R.id.imput_title)).setText(tag);
        // The add button is what turns the typed tag into a view in taglistview.
        publish.findViewById(R.id.tv_add_sign).performClick();
    }

    /**
     * The last row of the shows table is taken as the post just published.
     */
    private static JSONObject lastPost() {
        JSONArray shows = Stub.table("shows");
        return shows.getJSONObject(shows.size() - 1);
    }

    @Test
    public void picturePostIsUploadedToOssAndListedWithItsThemeAndTags() {
        PublishActivity publish = open(0);
        // Three taps in order: no text, then text without a tag, then both. Each missing field
        // gives its own toast instead of a post.
        publish.findViewById(R.id.publish_ok).performClick();
        assertEquals("请输入你想说的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.publish_what)).setText("新衣到了");
        publish.findViewById(R.id.publish_ok).performClick();
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        write(publish, "新衣到了", "汉服");
        write(publish, "新衣到了", "日常");
        ViewGroup tags = (ViewGroup) publish.findViewById(R.id.taglistview);
        assertEquals(2, tags.getChildCount());
        tags.getChildAt(1).performClick(); // a tag tapped is taken away
        assertEquals(1, tags.getChildCount());

        // a picture from the gallery, cropped
        publish.findViewById(R.id.publish_photo).performClick();
        // The photo button opens a popup window, and its gallery entry starts a pick for result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content URI returned from the pick makes the activity start a crop intent next.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        // The crop answer carries a 180×180 bitmap under the "data" extra; this is the picture
        // uploaded later.
        shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // the theme
        publish.findViewById(R.id.tv_zhuti).performClick();
        // The theme list is a dialog shown after a call, so the test waits until one is showing.
        Stub.waitUntil("themes", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView themes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Position 1 in the dialog is the theme with id 2, as the zhuti_id check below shows.
        shadowOf(themes).performItemClick(1);
        assertEquals("国风雅集", ((TextView) publish.findViewById(R.id.tv_zhuti)).getText().toString());

        // the picture can't be uploaded: the user is told, and nothing is posted
        Stub.server.down.add("/husenji/");
        // With the upload path prefix listed in server.down, the picture upload fails.
        publish.findViewById(R.id.publish_ok).performClick();
        Stub.waitForToast("图片上传失败");
        // 3 is the size of shows in the stub's starting data, so no post was added.
        assertEquals(3, Stub.table("shows").size());
        assertFalse(publish.isFinishing());
        // Removed so that the next tap, with the same text, tag, picture and theme, can succeed.
        Stub.server.down.remove("/husenji/");

        publish.findViewById(R.id.publish_ok).performClick();
        Stub.waitForToast("发布成功");
        assertTrue(publish.isFinishing());
        JSONObject post = lastPost();
        assertEquals("新衣到了", post.getString("des"));
        // Only the first tag is left after the second was tapped away, and it is the one stored in
        // biaoqian.
        assertEquals("汉服", post.getString("biaoqian"));
        assertEquals(2, post.getIntValue("zhuti_id"));
        assertEquals("1", post.getString("uid"));
        String picture = post.getJSONArray("img").getString(0);
        // The picture gets a generated numeric name. The server.files check strips the host and
        // looks up the remaining path.
        assertTrue(picture, picture.matches("http://oss-cn-beijing.aliyuncs.com/husenji/app/image/dynamic/aly\\d+\\.png"));
        assertTrue(Stub.server.files.containsKey(picture.substring("http://oss-cn-beijing.aliyuncs.com".length())));
    }

    @Test
    public void videoPostIsRecordedUploadedAndCarriesThePickedOrder() {
        PublishActivity publish = open(1);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.rl_video).getVisibility());
        // A video post hides the photo button and shows the video area instead.
        assertEquals(View.INVISIBLE, publish.findViewById(R.id.publish_photo).getVisibility());

        // no video yet, then one still uploading, then one recorded again: nothing is posted before
        // the upload of the last one is done
        write(publish, "录了一段", "视频");
        // With no recording yet, publishing is refused with the upload-not-done toast.
        publish.findViewById(R.id.publish_ok).performClick();
        assertEquals("视频尚未上传成功", ShadowToast.getTextOfLatestToast());
        String take = null;
        // Two rounds, each recording, trying to publish while the upload runs, then waiting for
        // it. take ends as the second recording's file name, and the posted URL must start with
        // that name.
        for (int i = 0; i < 2; i++) {
            publish.findViewById(R.id.iv_video).performClick();
            Intent record = shadowOf(publish).getNextStartedActivityForResult().intent;
            // The recorder is created from the very intent the activity started, and its result
            // code and intent are handed back as if it had finished.
            RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, record).create().get();
            shadowOf(publish).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
            take = new File(new RecordResult(shadowOf(recorder).getResultIntent()).getPath()).getName().replace(".mp4", "");
            // A visible progress view means the upload is still running; GONE marks it done.
            assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_progress).getVisibility());
            // Cleared so the toast checked next comes from this round's tap.
            ShadowToast.reset();
            publish.findViewById(R.id.publish_ok).performClick();
            assertEquals("视频尚未上传成功", ShadowToast.getTextOfLatestToast());
            Stub.waitUntil("upload", () -> publish.findViewById(R.id.tv_progress).getVisibility() == View.GONE);
        }
        // Still 3, because none of the taps above published.
        assertEquals(3, Stub.table("shows").size());

        // attach a paid order
        clickText(publish.getWindow().getDecorView(), "关联订单");
        // The label was found by clickText, which searches the whole decor view; the tap starts
        // the order picker for result.
        Intent pickOrder = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(MyPayedOrderActivity.class.getName(), pickOrder.getComponent().getClassName());
        // Result code 1 with an orderid extra is what MyPayedOrderActivity returns for a picked
        // line.
        shadowOf(publish).receiveResult(pickOrder, 1, new Intent().putExtra("orderid", "20240508002"));

        publish.findViewById(R.id.publish_ok).performClick();
        Stub.waitForToast("发布成功");
        JSONObject post = lastPost();
        // Both URLs carry a token query. The video's name starts with the last take, so the second
        // recording, not the first, was posted.
        assertTrue(post.getString("videourl"), post.getString("videourl").matches("http://media.example/\\w+\\.mp4\\?token=huasenji-\\w+"));
        assertTrue(post.getString("videourl").startsWith("http://media.example/" + take + ".mp4"));
        assertTrue(post.getString("videoimg").matches("http://media.example/\\w+\\.jpg\\?token=huasenji-\\w+"));
        assertEquals("20240508002", post.getString("orderid"));
        // the feed's video and picture are kept where their URLs point
        assertTrue(Stub.server.files.containsKey(URI.create(post.getString("videourl")).getPath()));
        assertTrue(Stub.server.files.containsKey(URI.create(post.getString("videoimg")).getPath()));
        // A video post has an empty img array.
        assertEquals(0, post.getJSONArray("img").size());
    }

    @Test
    public void refusedPermissionsOpenNeitherTheRecorderNorTheChooser() {
        // Location is granted so that opening the screens raises no location request, and the last
        // request seen comes from the tapped button.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // the video: storage allowed, the camera refused
        PublishActivity video = open(1);
        video.findViewById(R.id.iv_video).performClick();
        // The recorder button asks for four permissions at once, under request code 129.
        ShadowActivity.PermissionsRequest asked = shadowOf(video).getLastRequestedPermission();
        assertEquals(129, asked.requestCode);
        // Four answers for the four permissions, the last refused. That one refusal is enough for
        // the error toast and for the recorder not to start.
        video.onRequestPermissionsResult(129, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限错误，无法正常工作", ShadowToast.getTextOfLatestToast());
        // Drains every intent started for result, so the gallery pick or any other started screen
        // can't hide a recorder start.
        assertFalse(started(video, RecorderActivity.class));

        // a picture: storage allowed, then the camera is asked before the chooser opens
        PublishActivity picture = open(0);
        picture.findViewById(R.id.publish_photo).performClick();
        // The photo button asks for storage first, under code 123.
        assertEquals(123, shadowOf(picture).getLastRequestedPermission().requestCode);
        // Granting in the shadow as well keeps the context's permission state in line with the
        // answer passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // After storage the camera is asked under code 124, and no chooser popup is open yet.
        assertEquals(124, shadowOf(picture).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picture.onRequestPermissionsResult(124, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only once both answers are in does the chooser popup show.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void locationIsAskedOnceAndFollowedOnlyWhileTheScreenIsShown() {
        // The controller is kept so that the test can pause and resume the activity.
        ActivityController<PublishActivity> controller = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("type", 0)).setup();
        PublishActivity publish = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(publish).getLastRequestedPermission();
        // Opening without the location permission raises a request with code 1002.
        assertEquals(1002, asked.requestCode);
        // refused: closing the prompt resumes the screen, which does not ask again
        controller.pause();
        publish.onRequestPermissionsResult(1002, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        controller.resume();
        // assertSame: the last request is still the one from setup, so resuming after a refusal
        // asked for nothing new.
        assertSame(asked, shadowOf(publish).getLastRequestedPermission());

        // allowed: one listener while shown, none while paused, and the place is kept for the post
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Two full pause/resume cycles after the grant leave one listener, so each pause removes
        // what the resume before it added.
        controller.pause().resume().pause().resume();
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        Stub.locate(31.215, 121.42);
        shadowOf(Looper.getMainLooper()).idle();
        // The location is kept under the latlon preference as "lat,lon".
        assertEquals("31.215,121.42", com.zalbenia.huasenji.util.PreferenceUtils.getPrefString(publish, "latlon", ""));
        controller.pause();
        // Paused, no listener is left.
        assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());

        // no location provider on: the screen still resumes
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With all three providers off, resuming must not finish the screen.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        controller.resume();
        assertFalse(publish.isFinishing());
    }

    /**
     * Takes intents from the activity's queue of starts for result until it is empty, returning
     * true at the first whose component names the given class. Intents without a component, such
     * as the gallery pick, are skipped, and every intent taken is gone for later calls.
     */
    private static boolean started(Activity activity, Class<?> screen) {
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) return true;
        }
        return false;
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the label, not
     * only the first; views that are neither are skipped.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
