package com.zalbenia.huasenji.activity.tongpao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** Publishing a post, opened from the feed's publish menu ("type" 0 pictures, 1 a video). */
@RunWith(StubRunner.class)
public class PublishActivityTest {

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
        shadowOf(Looper.getMainLooper()).idle();
        return publish;
    }

    private static void write(PublishActivity publish, String text, String tag) {
        ((EditText) publish.findViewById(R.id.publish_what)).setText(text);
        ((EditText) publish.findViewById(R.id.imput_title)).setText(tag);
        publish.findViewById(R.id.tv_add_sign).performClick();
    }

    private static JSONObject lastPost() {
        JSONArray shows = Stub.table("shows");
        return shows.getJSONObject(shows.size() - 1);
    }

    @Test
    public void picturePostIsUploadedToOssAndListedWithItsThemeAndTags() {
        PublishActivity publish = open(0);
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
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // the theme
        publish.findViewById(R.id.tv_zhuti).performClick();
        Stub.waitUntil("themes", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView themes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        shadowOf(themes).performItemClick(1);
        assertEquals("国风雅集", ((TextView) publish.findViewById(R.id.tv_zhuti)).getText().toString());

        publish.findViewById(R.id.publish_ok).performClick();
        Stub.waitForToast("发布成功");
        assertTrue(publish.isFinishing());
        JSONObject post = lastPost();
        assertEquals("新衣到了", post.getString("des"));
        assertEquals("汉服", post.getString("biaoqian"));
        assertEquals(2, post.getIntValue("zhuti_id"));
        assertEquals("1", post.getString("uid"));
        String picture = post.getJSONArray("img").getString(0);
        assertTrue(picture, picture.matches("http://oss-cn-beijing.aliyuncs.com/husenji/app/image/dynamic/aly\\d+\\.png"));
        assertTrue(Stub.server.files.containsKey(picture.substring("http://oss-cn-beijing.aliyuncs.com".length())));
    }

    @Test
    public void videoPostIsRecordedUploadedAndCarriesThePickedOrder() {
        PublishActivity publish = open(1);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.rl_video).getVisibility());
        assertEquals(View.INVISIBLE, publish.findViewById(R.id.publish_photo).getVisibility());

        publish.findViewById(R.id.iv_video).performClick();
        Intent record = shadowOf(publish).getNextStartedActivityForResult().intent;
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, record).create().get();
        shadowOf(publish).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_progress).getVisibility());
        Stub.waitUntil("upload", () -> publish.findViewById(R.id.tv_progress).getVisibility() == View.GONE);

        // attach a paid order
        clickText(publish.getWindow().getDecorView(), "关联订单");
        Intent pickOrder = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(MyPayedOrderActivity.class.getName(), pickOrder.getComponent().getClassName());
        shadowOf(publish).receiveResult(pickOrder, 1, new Intent().putExtra("orderid", "20240508002"));

        write(publish, "录了一段", "视频");
        publish.findViewById(R.id.publish_ok).performClick();
        Stub.waitForToast("发布成功");
        JSONObject post = lastPost();
        assertTrue(post.getString("videourl"), post.getString("videourl").matches("http://media.example/\\w+\\.mp4\\?token=huasenji-\\w+"));
        assertTrue(post.getString("videoimg").matches("http://media.example/\\w+\\.jpg\\?token=huasenji-\\w+"));
        assertEquals("20240508002", post.getString("orderid"));
        // the feed's video and picture are kept where their URLs point
        assertTrue(Stub.server.files.containsKey(URI.create(post.getString("videourl")).getPath()));
        assertTrue(Stub.server.files.containsKey(URI.create(post.getString("videoimg")).getPath()));
        assertEquals(0, post.getJSONArray("img").size());
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
