/*
 * Starts the stub server and sets Player's track length to 5 s before building CiBeiActivity. The
 * first test waits for the service the activity starts, hands it to Player.run, and checks the
 * track text rows and the button pictures while clicking controls. Idling the looper for 6 s
 * outlasts one track, which checks what the play order does at a track's end. The second test
 * checks that both menu entries open CiBeiListActivity with type 0 or 1.
 */
package com.zalbenia.huasenji.activity.cibei;

import static com.zalbenia.huasenji.activity.cibei.Player.picture;
import static com.zalbenia.huasenji.activity.cibei.Player.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(StubRunner.class)
public class CiBeiActivityTest {
    private CiBeiActivity activity;
    private ListView text;

    @Before
    public void setUp() {
        Stub.start();
        // Set before the activity is built, so the 6-second idles below are longer than one track.
        Player.tracksLast(5000);
        activity = Robolectric.buildActivity(CiBeiActivity.class).setup().get();
        text = (ListView) activity.findViewById(R.id.listview);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each click runs what the click posted to the main looper before pictures
        // and rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsThePlayerShowsTheTrackTextAndControlsIt() {
        // peek leaves the intent queued, so getNextStartedService below still returns it.
        Stub.waitUntil("the player started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Player.run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
        // track 0's text: its title, then the content in rows of 20 characters from the first one
        assertEquals("金刚经", row(text, 0));
        assertEquals("南无本师释迦牟尼佛南无本师释迦牟尼佛南无", row(text, 1));
        ImageView play = (ImageView) activity.findViewById(R.id.iv_center_play);
        assertEquals(R.mipmap.center_play, picture(play));

        click(R.id.iv_center_play);
        assertEquals(R.mipmap.pause, picture(play));
        click(R.id.iv_center_play);
        assertEquals(R.mipmap.center_play, picture(play));
        click(R.id.iv_center_play);
        assertEquals(R.mipmap.pause, picture(play));

        click(R.id.iv_play_right);
        assertEquals("心经", row(text, 0));
        assertEquals("观自在菩萨，行深般若波罗蜜多时，照见五蕴", row(text, 1));
        click(R.id.iv_play_left);
        // From 心经, the first press goes back to 金刚经 and the second wraps to the last track.
        click(R.id.iv_play_left);
        assertEquals("妙法莲华经观世音菩萨普门品", row(text, 0)); // from the first track back to the last

        // play order: the next track after the end, then the same track again (single repeat)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("金刚经", row(text, 0));
        click(R.id.shunxu);
        assertEquals(R.mipmap.single_circle, picture((ImageView) activity.findViewById(R.id.shunxu)));
        // In single repeat, the next track end plays 金刚经 again, and the pause picture shows
        // playback continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("金刚经", row(text, 0));
        assertEquals(R.mipmap.pause, picture(play));
    }

    @Test
    public void menuOpensTheTrackListAndTheReadingList() {
        View mulu = activity.findViewById(R.id.iv_mulu_tips);
        ((View) mulu.getParent()).performClick();
        assertEquals(View.GONE, mulu.getVisibility());
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(CiBeiListActivity.class.getName(), all.getComponent().getClassName());
        // The default 0 equals the expected value, so this assertion also passes without the
        // extra; the reading list's 1 cannot come from the default.
        assertEquals(0, all.getIntExtra("type", 0));
        ((View) activity.findViewById(R.id.iv_foyu_tips).getParent()).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(CiBeiListActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("type", 0));
    }
}
