/*
 * Checks that the lyric screen's view follows a progress broadcast, with the view's index reaching
 * the third line through the screen's own thread.
 */
package com.zalbenia.huasenji.activity.cibei;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(StubRunner.class)
public class LrcShowActivityTest {
    @Test
    public void opensAndScrollsItsLyricsWithThePlayer() {
        ActivityController<LrcShowActivity> controller = Robolectric.buildActivity(LrcShowActivity.class).setup();
        LrcShowActivity activity = controller.get();
        // Held as an Object because only its index field is read, and that read goes through
        // reflection.
        Object view = activity.findViewById(R.id.audio_lrc);
        // A progress of 21000 ms falls after the third line's time of 20940 ms, so the expected
        // index is 2.
        activity.sendBroadcast(new Intent(LrcShowActivity.UPDATE_ACTION).putExtra("update", 18).putExtra("progress", 21000));
        // the screen's own thread moves the lyrics once a second: 20940 ms is the third line
        Stub.waitUntil("the third line", () -> (Integer) ReflectionHelpers.getField(view, "index") == 2);
        controller.pause().stop().destroy();
    }
}
