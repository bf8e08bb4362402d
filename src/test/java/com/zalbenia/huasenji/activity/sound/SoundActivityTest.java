/*
 * Tests the article list, with the stub started before each test. A signed-in user sees articles
 * loaded ten to a page. Scrolling the list to its end appends the next page, and a tap opens the
 * detail screen with the article's fields. A user who is not signed in is sent to login instead.
 */
package com.zalbenia.huasenji.activity.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

@RunWith(StubRunner.class)
public class SoundActivityTest {
    @Before
    public void setUp() {
        Stub.start();
    }

    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.lv_readhead)).getText().toString();
    }

    @Test
    public void listsArticlesPageByPageAndOpensOne() {
        Stub.signIn();
        SoundActivity activity = Robolectric.buildActivity(SoundActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The first request fills ten rows.
        Stub.waitUntil("the first page", () -> list.getAdapter().getCount() == 10);
        assertEquals("春日花事：写给一束芍药", title(list, 0));

        // scrolled to the end of the page while the server is in trouble: nothing is added, the dialog closes
        list.setSelection(9);
        // Running the main looper lays the list out at row 9, so the last row counts as visible
        // when the scroll listener runs.
        shadowOf(Looper.getMainLooper()).idle();
        // ListView has no public getter for its scroll listener, so the test reads it from the
        // field and calls it directly with the idle state, as when scrolling stops.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        Stub.server.down.add("/articles/getarticles");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // With the article request failing, the loading dialog must close and the ten rows stay as
        // they are.
        Stub.waitUntil("the failed page", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, list.getAdapter().getCount());

        // scrolled to the end again, the next page is appended
        Stub.server.down.clear();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page holds one article, so the count goes from 10 to 11.
        Stub.waitUntil("the second page", () -> list.getAdapter().getCount() == 11);
        assertEquals("立夏见三新", title(list, 10));

        // The click passes the row view with position and id 1, and the detail intent carries the
        // title, url, image url and description of that article.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("汉服小识：交领右衽", detail.getStringExtra("title"));
        assertEquals("http://wd.appdemo.example/articles/jiaoling.html", detail.getStringExtra("url"));
        assertEquals("http://img.example/articles/jiaoling.jpg", detail.getStringExtra("imageUrl"));
        assertEquals("交领右衽是汉服最基本的形制，左襟压右襟。", detail.getStringExtra("des"));
        // The stub serves the article page itself, and its body contains the title.
        assertTrue(new String(Stub.server.files.get("/articles/jiaoling.html"), StandardCharsets.UTF_8).contains("汉服小识：交领右衽"));
    }

    @Test
    public void aStrangerIsSentToLogin() {
        SoundActivity activity = Robolectric.buildActivity(SoundActivity.class).setup().get();
        Stub.waitUntil("login", () -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
