/*
 * Clicks the 同袍 entry on CiBeiActivity and checks that it starts TestActivity. It then only
 * creates TestActivity, without start or resume. It expects that activity to be finishing already
 * and to have started TongPaoActivity, so both must happen during onCreate.
 */
package com.zalbenia.huasenji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.cibei.CiBeiActivity;
import com.zalbenia.huasenji.activity.tongpao.TongPaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(StubRunner.class)
public class TestActivityTest {
    @Test
    public void theTongpaoEntryOfTheSutraPageLeadsToTheTongpaoHub() {
        Stub.start();
        CiBeiActivity cibei = Robolectric.buildActivity(CiBeiActivity.class).setup().get();
        cibei.onClickTongPao(null);
        Intent entry = shadowOf(cibei).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), entry.getComponent().getClassName());

        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class, entry).create();
        assertTrue(test.get().isFinishing());
        assertEquals(TongPaoActivity.class.getName(), shadowOf(test.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
