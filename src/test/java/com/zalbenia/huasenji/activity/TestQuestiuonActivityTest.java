/*
 * Opens the questionnaire against the stub server and ticks options by clicking the CheckBoxes in
 * rows taken from the list's adapter. It submits through the view placed just after the list in
 * its parent. The verdict is the first dialog newer than the one shown before submitting. The
 * stored verdict is then read from the server's answers table. A user who is not signed in gets
 * only a toast and no questions.
 */
package com.zalbenia.huasenji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class TestQuestiuonActivityTest {
    private TestQuestiuonActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Stub.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(TestQuestiuonActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
    }

    /** Ticks the options of a question (by their place) the way the user does. */
    private void tick(int question, int... options) {
        // The row comes from the adapter's getView with no recycled view, not from the list on
        // screen, so clicks on it must reach the adapter's answer state to count.
        View row = list.getAdapter().getView(question, null, list);
        LinearLayout ll = (LinearLayout) row.findViewById(R.id.ll_options);
        // Options are addressed by their child position inside ll_options, not by id.
        for (int option : options) {
            ((CheckBox) ll.getChildAt(option)).performClick();
        }
    }

    /** Submits, and gives the dialog that answers. */
    private Dialog submit() {
        // Keeps the dialog shown before submitting, so the wait ends only when a different one
        // appears.
        Dialog before = ShadowDialog.getLatestDialog();
        // The confirm view is the list's next sibling; the cast throws ClassCastException if the
        // list's parent is not a LinearLayout.
        View confirm = ((LinearLayout) list.getParent()).getChildAt(((LinearLayout) list.getParent()).indexOfChild(list) + 1);
        confirm.performClick();
        Stub.waitUntil("the verdict", () -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rightAnswersAreJudgedRightAndTheScreenCloses() {
        Stub.signIn();
        open();
        Stub.waitUntil("the questions", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1、花笙记的“笙”是哪一类乐器？", ((TextView) first.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("吹管乐器", ((CheckBox) ((LinearLayout) first.findViewById(R.id.ll_options)).getChildAt(0)).getText().toString());

        tick(0, 0);
        tick(1, 0, 1, 2);
        tick(1, 2); // unticked again
        Dialog verdict = submit();
        assertTrue(verdict.findViewById(R.id.tv_qt_dialog) != null);
        JSONObject stored = Stub.table("answers").getJSONObject(0);
        // 1 marks the answers as judged right; the wrong case below stores 0.
        assertEquals(1, stored.getIntValue("answer"));
        // The second question's two remaining ticks are sent under params key "2" as the string
        // "4,5".
        assertEquals("4,5", stored.getJSONObject("params").getString("2"));

        verdict.findViewById(R.id.iv_qt_affirm).performClick();
        assertTrue(activity.isFinishing());

        // once answered, the questionnaire says so and closes
        open();
        // The verdict dialog may still be the latest, so the wait requires a different dialog that
        // has the tips text.
        Stub.waitUntil("the tips", () -> ShadowDialog.getLatestDialog() != verdict
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_qt_dialog) != null);
        TextView tips = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_qt_dialog);
        assertEquals(activity.getString(R.string.question_dialog_answered), tips.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Idling runs the work queued by dismiss before the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOrMissingAnswersAreJudgedWrong() {
        Stub.signIn();
        open();
        Stub.waitUntil("the questions", () -> list.getAdapter() != null);
        tick(1, 0); // half of the second answer, nothing for the first
        Dialog verdict = submit();
        assertEquals(null, verdict.findViewById(R.id.tv_qt_dialog)); // the error dialog
        assertEquals(0, Stub.table("answers").getJSONObject(0).getIntValue("answer"));
        verdict.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStrangerIsToldToSignIn() {
        open();
        Stub.waitForToast("请先登录");
        // No adapter is ever set for a stranger.
        assertEquals(null, list.getAdapter());
    }
}
