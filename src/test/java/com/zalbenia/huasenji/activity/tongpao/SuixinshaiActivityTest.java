/*
 * Robolectric tests for SuixinshaiActivity, opened with the id, url and title extras that a theme
 * row passes. With the stub started and a user signed in, the first test waits for the theme's
 * posts and checks the title taken from the extra and the fields of each row. The second lists the
 * posts call as down and checks that the loading dialog closes over an empty list with the screen
 * still open.
 */
package com.zalbenia.huasenji.activity.tongpao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(StubRunner.class)
public class SuixinshaiActivityTest {

    @Test
    public void themePageListsThePostsOfItsTheme() {
        Stub.start();
        Stub.signIn();
        // as DynamicFragment opens a theme row
        SuixinshaiActivity page = Robolectric.buildActivity(SuixinshaiActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuixinshaiActivity.class)
                .putExtra("id", 2).putExtra("url", "http://img.shop.example/theme/2.png").putExtra("title", "一起来晒汉服")).setup().get();
        // The list fills only after the posts call answers, hence the wait below.
        ListView list = (ListView) page.findViewById(R.id.suixinshai_listview);
        // Theme id 2 has two posts in the stub's data.
        Stub.waitUntil("posts", () -> list.getAdapter().getCount() == 2);
        // The page title comes from the intent's title extra, not from the call.
        assertEquals("一起来晒汉服", ((TextView) page.findViewById(R.id.suixinshai_title)).getText().toString());
        assertEquals("今日穿搭", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.suixinshai_lv_title)).getText().toString());
        // The like count is shown with a prefix; this post has one like.
        assertEquals("赞1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.suixinshai_lv_zans)).getText().toString());
        assertEquals("小竹", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.suixinshai_lv_name)).getText().toString());
    }

    @Test
    public void aServerInTroubleLeavesNoLoadingDialogUp() {
        Stub.start();
        Stub.signIn();
        // Listing /show/getfindshow in server.down makes the posts call fail.
        Stub.server.down.add("/show/getfindshow");
        SuixinshaiActivity page = Robolectric.buildActivity(SuixinshaiActivity.class, new Intent(RuntimeEnvironment.getApplication(), SuixinshaiActivity.class)
                .putExtra("id", 2).putExtra("url", "http://img.shop.example/theme/2.png").putExtra("title", "一起来晒汉服")).setup().get();
        Stub.waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // On failure the adapter stays empty and the activity stays open.
        assertEquals(0, ((ListView) page.findViewById(R.id.suixinshai_listview)).getAdapter().getCount());
        assertFalse(page.isFinishing());
    }
}
