/*
 * Tests one post screen against a stubbed server. setUp signs in, opens the post with the extras a
 * feed row passes, and waits for the like count to load. One test toggles the current user's like
 * and checks both the icon and the showlikes table. The other writes a comment on the comment
 * screen and checks that the post reloads with it once the result comes back.
 */
package com.zalbenia.huasenji.activity.tongpao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One post (opened from a feed row), its likes and its comments. */
@RunWith(StubRunner.class)
public class DynamicStateActivctyTest {
    private DynamicStateActivcty post;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        // as DynamicFragment opens a feed row
        post = Robolectric.buildActivity(DynamicStateActivcty.class, new Intent(RuntimeEnvironment.getApplication(), DynamicStateActivcty.class)
                .putExtra("id", 1).putExtra("avatar", "http://img.shop.example/avatar/2.png").putExtra("name", "大兰")
                .putExtra("desc", "穿上新裙子去踏青").putExtra("time", "2024-05-04 11:00:00")).setup().get();
        // The count reads 赞 followed by a number only after the post loads, so the wait ends
        // there.
        Stub.waitUntil("post", () -> text(R.id.tv_zan_num).startsWith("赞"));
    }

    private String text(int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    private int icon() {
        // Reads the mipmap id the like icon was created from: zan when liked and dai_zan when not.
        return shadowOf(((ImageView) post.findViewById(R.id.iv_zan)).getDrawable()).getCreatedFromResId();
    }

    private static boolean liked() {
        // True when the table holds a like with show_id 1 and uid "1", the row the clicks below
        // remove and add back.
        return Stub.table("showlikes").stream().anyMatch(o -> ((JSONObject) o).getIntValue("show_id") == 1
                && "1".equals(((JSONObject) o).getString("uid")));
    }

    @Test
    public void postShowsItsCountsTagsAndMyLikeWhichToggles() {
        assertEquals("大兰", text(R.id.tv_name));
        // The post starts with one like, the current user's own, so the icon starts filled.
        assertEquals("赞 1", text(R.id.tv_zan_num));
        assertEquals("评论 1", text(R.id.tv_commnet_num));
        assertEquals("踏青", text(R.id.tv_tag1));
        assertEquals("春装", text(R.id.tv_tag2));
        assertEquals(R.mipmap.zan, icon());

        // A first click removes the like and a second adds it back; each answer brings its own
        // toast, and both the icon and the table follow.
        post.findViewById(R.id.iv_zan).performClick();
        Stub.waitForToast("取消点赞");
        assertEquals(R.mipmap.dai_zan, icon());
        assertTrue(!liked());
        post.findViewById(R.id.iv_zan).performClick();
        Stub.waitForToast("成功点赞");
        assertEquals(R.mipmap.zan, icon());
        assertTrue(liked());
    }

    @Test
    public void aCommentWrittenAppearsUnderThePost() {
        post.findViewById(R.id.rl_comment).performClick();
        // The comment screen is opened for a result and then built from the captured intent; it
        // lists the post's one existing comment.
        Intent open = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        ListView list = (ListView) comment.findViewById(R.id.comment_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("好看！", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());

        comment.findViewById(R.id.comment_iv_comment).performClick();
        // An empty input only shows a toast and keeps the screen open.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.comment_et_input)).setText("真美");
        comment.findViewById(R.id.comment_iv_comment).performClick();
        Stub.waitForToast("评论成功");
        assertTrue(comment.isFinishing());
        // The comments table ends with the new comment at index 1, tied to post 1.
        JSONObject stored = Stub.table("showcomments").getJSONObject(1);
        assertEquals(1, stored.getIntValue("show_id"));
        assertEquals("真美", stored.getString("comments"));

        // Even a canceled result with no data makes the post reload, after which its count and
        // list show the second comment.
        shadowOf(post).receiveResult(open, Activity.RESULT_CANCELED, null);
        Stub.waitUntil("reloaded", () -> "评论 2".equals(text(R.id.tv_commnet_num)));
        ListView comments = (ListView) post.findViewById(R.id.comment_listview);
        assertEquals("真美", ((TextView) comments.getAdapter().getView(1, null, comments).findViewById(R.id.tv_content)).getText().toString());
    }
}
