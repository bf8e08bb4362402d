/*
 * Robolectric tests of the crowdfunding screens against the Stub server with a signed-in user. The
 * first test reads the campaign list, switches its filter to supported campaigns, then follows the
 * chain from the rule icon through the agreement screen into the launch screen. At each step it
 * rebuilds the next activity from the exact intent the previous one started. The second test only
 * opens the friend and send screens and checks their content.
 */
package com.zalbenia.huasenji.activity.my.zhongchou;

import static com.zalbenia.huasenji.activity.my.order.Ui.count;
import static com.zalbenia.huasenji.activity.my.order.Ui.find;
import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.row;
import static com.zalbenia.huasenji.activity.my.order.Ui.started;
import static com.zalbenia.huasenji.activity.my.order.Ui.tap;
import static com.zalbenia.huasenji.activity.my.order.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(StubRunner.class)
public class CrowdFundingShowActivityTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    @Test
    public void showsMyAndSupportedCampaignsThenTheAgreementLeadsOn() {
        CrowdFundingShowActivity activity = open(CrowdFundingShowActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_zhongchou);
        // The list is filled asynchronously, so the test polls until it holds one row.
        Stub.waitUntil("my campaigns", () -> count(list) == 1);
        assertEquals("众筹标题：原创汉服·山河", text(row(list, 0), R.id.tv_title));
        assertEquals("发起于：2024-05-01", text(row(list, 0), R.id.tv_date));
        // The progress line pairs the raised amount with its share of the goal: 250 of a 1000 goal
        // gives 25%.
        assertEquals("众筹进度：250元(25%)", text(row(list, 0), R.id.tv_plan));
        assertEquals("目标：1000元", text(row(list, 0), R.id.tv_goal));

        // The tap finds the filter by its visible text. The new rows are then asserted right away
        // with no wait, so the switch has to refill the list at once.
        tap(activity.getWindow().getDecorView(), "我支持的");
        assertEquals(1, count(list));
        assertEquals("众筹标题：古法香囊", text(row(list, 0), R.id.tv_title));
        assertEquals("众筹进度：600元(75%)", text(row(list, 0), R.id.tv_plan));

        activity.findViewById(R.id.zc_iv_active_rule).performClick();
        // started() takes the intent the agreement click launched. Opening from it checks both
        // that a launch happened and that the target screen builds from it.
        CrowdFundingAgreementActivity agreement = open(CrowdFundingAgreementActivity.class,
                started(activity, CrowdFundingAgreementActivity.class));
        tap(agreement.getWindow().getDecorView(), "同意并发起");
        // Agreeing must start the launch screen; the test passes if that intent exists and the
        // activity builds from it.
        open(CrowdFundingActivity.class, started(agreement, CrowdFundingActivity.class));
    }

    @Test
    public void theFriendAndSendScreensOpen() {
        CrowdFundingFriendActivity friends = open(CrowdFundingFriendActivity.class);
        // All 7 friends from the stub data show in the list.
        assertEquals(7, count((ListView) friends.findViewById(R.id.listview)));
        SendCrowdFundingActivity send = open(SendCrowdFundingActivity.class);
        assertNotNull(find(send.getWindow().getDecorView(), "发送众筹"));
    }
}
