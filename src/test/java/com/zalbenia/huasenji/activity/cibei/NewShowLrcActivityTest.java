/*
 * Checks the lyrics player screen, opened on track 5, against a running player service. The seek
 * bar range and the highlighted line follow both playback and seeking. The next and previous
 * buttons load another track's lyrics, and the mode button cycles through its icons. setUp starts
 * the service before it builds the screen, then idles so that all posted work has run.
 */
package com.zalbenia.huasenji.activity.cibei;

import static com.zalbenia.huasenji.activity.cibei.Player.picture;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.cibei.lrc.LrcRow;
import com.zalbenia.huasenji.activity.cibei.lrc.LrcView;
import com.zalbenia.huasenji.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(StubRunner.class)
public class NewShowLrcActivityTest {
    private NewShowLrcActivity activity;
    private SeekBar seekbar;

    @Before
    public void setUp() {
        Stub.start();
        // Twenty minutes, or 1200000 ms, is longer than the latest lyric end checked, 1146000 ms,
        // so no track ends during a test.
        Player.tracksLast(20 * 60000);
        Player.run(new Intent(RuntimeEnvironment.getApplication(), MusicService.class));
        // as the track list starts it, for its sixth track (大悲咒)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShowLrcActivity.class).putExtra("position", 5);
        activity = Robolectric.buildActivity(NewShowLrcActivity.class, intent).setup().get();
        seekbar = (SeekBar) activity.findViewById(R.id.seekbar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lyric line the view highlights. */
    private String lyric() {
        LrcView view = (LrcView) activity.findViewById(R.id.audio_lrc);
        List<LrcRow> rows = ReflectionHelpers.getField(view, "mLrcRows");
        // Reads the view's rows and its highlighted row index through reflection and returns the
        // text of that row.
        return rows.get((Integer) ReflectionHelpers.getField(view, "mHignlightRow")).content;
    }

    @Test
    public void lyricsFollowThePlayerAndTheSeekBarSeeks() {
        // The maximum is 852680 ms, the time of the last lyric, not the 1200000 ms media length.
        assertEquals(14 * 60000 + 12680, seekbar.getMax()); // the last line of 大悲咒, [14:12.68]
        assertEquals(R.mipmap.slider_pause, picture((ImageView) activity.findViewById(R.id.iv_play)));
        assertEquals("大悲咒", lyric());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("南无阿俐耶婆卢羯帝", lyric()); // [01:00.63]
        assertEquals(62000, seekbar.getProgress(), 1000);

        // the user drags the seek bar to 01:06
        shadowOf(seekbar).getOnSeekBarChangeListener().onProgressChanged(seekbar, 66000, true);
        // After the drag to 66000 ms and one second of playback, the highlighted line is the one
        // at 65820 ms and the progress is near 67000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("烁钵呐耶菩提萨陀婆耶", lyric()); // [01:05.82]
        assertEquals(67000, seekbar.getProgress(), 1000);

        activity.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once playback is paused, the button shows the play icon.
        assertEquals(R.mipmap.slider_play, picture((ImageView) activity.findViewById(R.id.iv_play)));
    }

    @Test
    public void nextAndPreviousLoadTheirLyricsAndTheModeCycles() {
        activity.findViewById(R.id.rl_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next moves the index from 5 to 6, and 19 minutes 6 seconds equals 1146000 ms.
        assertEquals(1146000, seekbar.getMax()); // 普门品 ends at [19:06:00]
        assertEquals("“世尊妙相具，我今重问彼，", lyric());
        assertEquals(6, NewShowLrcActivity.current);

        activity.findViewById(R.id.rl_left).performClick();
        activity.findViewById(R.id.rl_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two previous clicks take the index from 6 to 5 and then to 4, whose last lyric is at
        // 187200 ms.
        assertEquals(4, NewShowLrcActivity.current);
        assertEquals(3 * 60000 + 7200, seekbar.getMax()); // 清净法身佛 ends at [03:07.20]

        ImageView mode = (ImageView) activity.findViewById(R.id.iv_play_type);
        // Three clicks step through these icons in this order.
        int[] icons = {R.mipmap.danquxunhuan, R.mipmap.suiji, R.mipmap.shunxu};
        for (int icon : icons) {
            mode.performClick();
            assertEquals(icon, picture(mode));
        }
    }
}
