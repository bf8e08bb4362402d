/*
 * Tests the feedback form. Sending checks content, name and phone in that order, with one toast
 * for each missing field. A photo can be added from the gallery through a crop step. With a photo
 * attached, a failing storage path stops anything from being posted. Both that failure and a
 * failing feedback endpoint must leave the form open, the table unchanged and no loading dialog
 * showing.
 */
package com.zalbenia.huasenji.activity.my.feedback;

import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class FeedbackActivityTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        // Each test sees external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void send(FeedbackActivity activity, String toast) {
        // Each tap either fails validation with a toast or starts sending; the caller names the
        // toast it expects.
        activity.findViewById(R.id.iv_confirm).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesEmptyFieldsThenSendsTheTextWithAPhoto() {
        FeedbackActivity activity = open(FeedbackActivity.class);
        send(activity, "请输入反馈内容");
        ((EditText) activity.findViewById(R.id.et_info)).setText("希望多出些马面裙");
        send(activity, "请输入您的姓名");
        ((EditText) activity.findViewById(R.id.et_name)).setText("张花生");
        send(activity, "请输入您的电话");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        // The feedback table holds one seeded row, and no refused send added to it.
        assertEquals(1, Stub.table("feedback").size());

        // a photo from the gallery, cropped, in the first slot
        activity.findViewById(R.id.iv_one).performClick();
        // Tapping the first slot opens a popup, and its gallery entry starts the image picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_gallery).performClick();
        // The gallery pick uses request code 3 and the crop that follows uses 5, and each is
        // answered with RESULT_OK.
        ShadowActivity.IntentForResult gallery = startedForResult(activity, 3);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = startedForResult(activity, 5);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));

        // the storage refuses the photo: the loading dialog goes, nothing is sent, the form stays
        Stub.server.down.add("/husenji/");
        // With the storage path down the upload fails; the dialog must close, the table keep one
        // row and the form stay open.
        activity.findViewById(R.id.iv_confirm).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
        assertEquals(1, Stub.table("feedback").size());
        assertFalse(activity.isFinishing());
        Stub.server.down.clear();

        activity.findViewById(R.id.iv_confirm).performClick();
        // On success a thank-you toast shows, the form finishes, and the new row sits at index 1.
        Stub.waitForToast("已收到您的反馈，我们的工作人员将会尽快处理");
        assertTrue(activity.isFinishing());
        JSONObject sent = Stub.table("feedback").getJSONObject(1);
        assertEquals("希望多出些马面裙", sent.getString("content"));
        assertEquals("张花生", sent.getString("name"));
        assertEquals("13800000001", sent.getString("phone"));
        String photo = sent.getString("imgs");
        // The stored image URL ends in a numeric file name with a .png extension.
        assertTrue(photo, photo.matches("http://oss-cn-beijing\\.aliyuncs\\.com/husenji/image/\\d+\\.png"));
        // Its path from "/husenji/" onward is a key of the server's file store, which shows the
        // upload happened.
        assertTrue("the photo was stored", Stub.server.files.containsKey(photo.substring(photo.indexOf("/husenji/"))));
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialog() {
        FeedbackActivity activity = open(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.et_info)).setText("希望多出些马面裙");
        ((EditText) activity.findViewById(R.id.et_name)).setText("张花生");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        // Only the feedback endpoint fails here, and with no photo the send goes straight to it.
        Stub.server.down.add("/feedback/index");
        activity.findViewById(R.id.iv_confirm).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
        // The failed post added no row.
        assertEquals(1, Stub.table("feedback").size());
        assertFalse(activity.isFinishing());
    }
}
