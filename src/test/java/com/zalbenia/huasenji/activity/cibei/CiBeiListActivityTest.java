/*
 * Drives the track list screen in both of its modes: a list of seven tracks with a mini player bar
 * by default, and a reading list that opens the reader when the type extra is 1. Each test builds
 * the screen with Robolectric and acts on it through clicks and the tap helper. It then runs the
 * main looper so posted work finishes before the titles, icons and started intents are checked.
 * The player checks depend on the track length set in setUp, because idling past that length moves
 * play on to the next track.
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
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(StubRunner.class)
public class CiBeiListActivityTest {
    @Before
    public void setUp() {
        Stub.start();
        // Every track lasts 60000 ms, so idling for 61 seconds in the first test carries a track
        // past its end.
        Player.tracksLast(60000);
        // The shared static track index is reset before each test so that each one starts on the
        // first track, 金刚经.
        NewShowLrcActivity.current = 0;
    }

    /**
     * Clicks a row the way a user tap would, giving the listener a row view built by the adapter
     * and passing the position as both the position and the id.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void trackListOpensTheLyricsAndItsMiniPlayerPlays() {
        Player.run(new Intent(RuntimeEnvironment.getApplication(), com.zalbenia.huasenji.service.MusicService.class));
        CiBeiListActivity activity = Robolectric.buildActivity(CiBeiListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        TextView title = (TextView) activity.findViewById(R.id.title);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("金刚经", row(list, 0));
        assertEquals("金刚经", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());

        ImageView play = (ImageView) activity.findViewById(R.id.iv_center_play);
        play.performClick();
        // Runs the work the click posted to the main looper before the icon is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.pause, picture(play));

        tap(list, 5);
        assertEquals("大悲咒", title.getText().toString());
        Intent lyrics = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewShowLrcActivity.class.getName(), lyrics.getComponent().getClassName());
        // The lyrics screen receives the tapped position, 5, as its extra.
        assertEquals(5, lyrics.getIntExtra("position", -1));

        // it names the track playing: the next one after the end, and after "next" on the player's home
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The tap only set the title to 大悲咒; once the playing track ends, the title shows row 1,
        // so the title names what the player is playing.
        assertEquals(row(list, 1), title.getText().toString());
        // Clicking the home screen's right button moves play forward one track, and this list's
        // title follows it to row 2.
        Robolectric.buildActivity(CiBeiActivity.class).setup().get().findViewById(R.id.iv_play_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(row(list, 2), title.getText().toString());
    }

    @Test
    public void miniPlayerNamesTheTrackPlayedFromTheHomeAfterTheListClosed() {
        CiBeiActivity home = Robolectric.buildActivity(CiBeiActivity.class).setup().get();
        // The home screen asks for the player service itself; the test waits for that request and
        // then runs the service the way the system would.
        Stub.waitUntil("the player started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Player.run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        ActivityController<CiBeiListActivity> first = Robolectric.buildActivity(CiBeiListActivity.class).setup();
        tap((ListView) first.get().findViewById(R.id.listview), 5);
        ActivityController<NewShowLrcActivity> lyrics = Robolectric.buildActivity(NewShowLrcActivity.class,
                shadowOf(first.get()).getNextStartedActivity()).setup();
        lyrics.get().findViewById(R.id.rl_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both screens are destroyed, lyrics first, so only the home screen is left when its
        // buttons are pressed.
        lyrics.pause().stop().destroy();
        first.pause().stop().destroy();

        home.findViewById(R.id.iv_play_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_center_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CiBeiListActivity again = Robolectric.buildActivity(CiBeiListActivity.class).setup().get();
        // The lyrics screen's next button moved play from track 5 to the seventh and last track,
        // and the home screen's next then lands on 金刚经, the first row, which a newly opened list
        // names.
        assertEquals("金刚经", ((TextView) again.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void readingListOpensTheReader() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CiBeiListActivity.class).putExtra("type", 1);
        CiBeiListActivity activity = Robolectric.buildActivity(CiBeiListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("心经", row(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());

        tap(list, 1);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(CibeiReadActivity.class.getName(), reader.getComponent().getClassName());
        // The reader receives id 2 for row 1, so here the id is one more than the position.
        assertEquals(2, reader.getIntExtra("id", 0));
    }
}
