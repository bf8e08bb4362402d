/*
 * Opens the reader on one text and checks how it lays that text out and scrolls it. The text
 * appears in vertical columns with the title column last. The test first steps the smooth scroll
 * by hand, because no frames are drawn. It then lets both looper time and real time pass so the
 * screen's timer thread can move the view to the left.
 */
package com.zalbenia.huasenji.activity.cibei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.view.LinearLayoutForListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(StubRunner.class)
public class CibeiReadActivityTest {
    @Test
    public void showsTheChosenSutraInColumnsScrollingRightToLeft() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CibeiReadActivity.class).putExtra("id", 2);
        ActivityController<CibeiReadActivity> controller = Robolectric.buildActivity(CibeiReadActivity.class, intent).setup();
        CibeiReadActivity activity = controller.get();
        LinearLayoutForListView columns = (LinearLayoutForListView) activity.findViewById(R.id.ll_read);
        HorizontalScrollView scroll = (HorizontalScrollView) activity.findViewById(R.id.scroll_view);
        Stub.waitUntil("the sutra", () -> scroll.getVisibility() == View.VISIBLE);

        // 心经: the title in the rightmost column, then 20 characters a column, right to left
        int n = columns.getChildCount();
        // 312 characters at 20 per column make 15 full columns and one column of 12, so there are
        // 16 text columns plus the title column.
        assertEquals(1 + 16, n); // 312 characters
        assertEquals("心经", ((TextView) columns.getChildAt(n - 1)).getText().toString());
        assertEquals("观自在菩萨，行深般若波罗蜜多时，照见五蕴", ((TextView) columns.getChildAt(n - 2)).getText().toString());
        // Child 0, the leftmost column, holds the last 12 characters.
        assertEquals("波罗僧揭谛，菩提萨婆诃。", ((TextView) columns.getChildAt(0)).getText().toString());

        // Forty frames of 16 ms each cover 640 ms of looper time, and computeScroll is called once
        // per frame to advance the scroller.
        for (int frame = 0; frame < 40; frame++) { // the host draws no frames: run the smooth scroll's ourselves
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            scroll.computeScroll();
        }
        int start = scroll.getScrollX();
        assertTrue("starts at the right end", start > 0);
        // Ten rounds of 200 ms looper time plus 200 ms real sleep give two seconds of each, which
        // leaves time for the timer thread to post its scroll steps.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(200); // the Timer ticks on its own thread
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the timer posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("moves left", scroll.getScrollX() < start);
        controller.pause().stop().destroy();
    }
}
