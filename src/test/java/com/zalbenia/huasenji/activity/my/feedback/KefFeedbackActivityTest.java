/*
 * Checks the feedback screens against the stub server. The list screen shows the user's feedback.
 * A tap on a row starts the detail screen with that entry's id. The detail screen, built from that
 * same intent, lists the thread in order: the user's message first, then the reply.
 */
package com.zalbenia.huasenji.activity.my.feedback;

import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.row;
import static com.zalbenia.huasenji.activity.my.order.Ui.started;
import static com.zalbenia.huasenji.activity.my.order.Ui.tapRow;
import static com.zalbenia.huasenji.activity.my.order.Ui.text;
import static com.zalbenia.huasenji.activity.my.order.Ui.waitRows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(StubRunner.class)
public class KefFeedbackActivityTest {
    @Before
    public void setUp() {
        // Every screen here loads its rows from the stub server, so the server is started and
        // signed in to before each test.
        Stub.start();
        Stub.signIn();
    }

    @Test
    public void listsTheFeedbackAndShowsTheRepliesOfOne() {
        KefFeedbackActivity activity = open(KefFeedbackActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitRows(list, 1);
        assertEquals("襦裙什么时候发货？", text(row(list, 0), R.id.tv_content));
        tapRow(list, 0);
        // The list passes the tapped entry's id on as the int extra "id". The stub data holds one
        // entry, and its id is 1.
        Intent detail = started(activity, KeFeedBackDetailActivity.class);
        assertEquals(1, detail.getIntExtra("id", 0));

        // The detail screen is opened from the exact intent the list started, so the id it carries
        // is all it has to load the thread.
        KeFeedBackDetailActivity thread = open(KeFeedBackDetailActivity.class, detail);
        ListView messages = (ListView) thread.findViewById(R.id.listview);
        waitRows(messages, 2);
        assertEquals("张花生", text(row(messages, 0), R.id.tv_name));
        assertEquals("客服小花", text(row(messages, 1), R.id.tv_name));
        assertEquals("您好，订单将在48小时内发出。", text(row(messages, 1), R.id.tv_content));
    }
}
