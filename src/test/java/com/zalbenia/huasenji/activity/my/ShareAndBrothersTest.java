/*
 * Checks two screens opened from the "my" page. The sign board loads share data and a code picture
 * from the server and shares an invitation, which Platform.shared records as one string. The
 * brothers list draws one row per related user, each with an icon for its relation. The brothers
 * test also switches the signed-in user by rewriting the stored uid, the session and Constant.Uid.
 * It then makes the friends endpoint fail to check that the loading dialog closes and the list
 * stays empty.
 */
package com.zalbenia.huasenji.activity.my;

import static com.zalbenia.huasenji.activity.my.Views.count;
import static com.zalbenia.huasenji.activity.my.Views.openFromHub;
import static com.zalbenia.huasenji.activity.my.Views.row;
import static com.zalbenia.huasenji.activity.my.Views.tap;
import static com.zalbenia.huasenji.activity.my.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;

@RunWith(StubRunner.class)
public class ShareAndBrothersTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    @Test
    public void signBoardShowsTheCodeAndSharesTheInvitation() {
        SignBoardActivity activity = openFromHub(SignBoardActivity.class, "我的招牌");
        // Both the share data and the board picture load asynchronously, so each is awaited before
        // anything is checked.
        Stub.waitUntil("share data", () -> activity.shareBean != null);
        ImageView board = (ImageView) activity.findViewById(R.id.iv_board);
        Stub.waitUntil("code picture", () -> board.getDrawable() != null);
        // The server's file store holds the code picture at user 1's path.
        assertNotNull(Stub.server.files.get("/qrcode/1.png"));

        // Counting Platform.shared before the tap isolates the single entry this share adds.
        int before = Platform.shared.size();
        tap(activity, "更多");
        // The "更多" tap opens a popup window, and its friend-share entry is found in the latest
        // popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share_friend).performClick();
        assertEquals(before + 1, Platform.shared.size());
        // The recorded share joins its fields in a fixed order separated by "|": platform, a type
        // number, title, text, invitation link and avatar.
        assertEquals("Wechat|4|花笙记|花生邀请您加入花笙记|http://wd.appdemo.example/retail?hsjid=100001|http://img.shop.example/avatar/1.png",
                Platform.shared.get(before));
    }

    @Test
    public void myBrothersListTheOneWhoBroughtMeInFirst() {
        MyBrothersActivity activity = openFromHub(MyBrothersActivity.class, "我的兄弟(1)");
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // User 1 has exactly two entries, with the one who brought them in at row 0.
        Stub.waitUntil("brothers", () -> count(list) == 2);
        assertEquals("李兰", text(row(list, 0), R.id.name));
        assertEquals("100002", text(row(list, 0), R.id.tv_code));
        assertEquals("王竹", text(row(list, 1), R.id.name));
        assertEquals("小竹", text(row(list, 1), R.id.tv_sign));
        assertEquals("苏州", text(row(list, 1), R.id.tv_area));
        Drawable elder = ((ImageView) row(list, 0).findViewById(R.id.iv_type)).getDrawable();
        // Row 0 carries the woshidage icon and row 1 the woshixiaodi icon, checked by the resource
        // each drawable was created from.
        assertEquals(R.mipmap.woshidage, shadowOf(elder).getCreatedFromResId());
        assertEquals(R.mipmap.woshixiaodi, shadowOf(((ImageView) row(list, 1).findViewById(R.id.iv_type)).getDrawable()).getCreatedFromResId());

        // user 2 has a brother and no big brother
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "uid", "2");
        // The stored uid and session and Constant.Uid are all set to user 2 before the screen is
        // reopened, so the list is requested as that user.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "session", "s-2");
        Constant.Uid = "2";
        ListView brothers = (ListView) openFromHub(MyBrothersActivity.class, "我的兄弟(1)").findViewById(R.id.listview);
        // User 2 has a single entry, drawn with the woshixiaodi icon.
        Stub.waitUntil("brothers", () -> count(brothers) == 1);
        assertEquals("张花生", text(row(brothers, 0), R.id.name));
        assertEquals(R.mipmap.woshixiaodi, shadowOf(((ImageView) row(brothers, 0).findViewById(R.id.iv_type)).getDrawable()).getCreatedFromResId());

        // a server in trouble: the loading dialog goes, the list stays empty
        Stub.server.down.add("/user/friends");
        ListView none = (ListView) openFromHub(MyBrothersActivity.class, "我的兄弟(1)").findViewById(R.id.listview);
        // Captured right after opening, while the failing request is pending.
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
        // After the failure the list has no rows.
        assertEquals(0, count(none));
    }
}
