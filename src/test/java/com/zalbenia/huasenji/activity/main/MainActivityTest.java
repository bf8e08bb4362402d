/*
 * Drives MainActivity's home screen under Robolectric against the Stub backend. The tests cover
 * three things: the module badge counts, the nine entries that open each module, and the brand
 * form on the pager's fourth page. setUp builds a fresh activity for every test. Started screens
 * are read back from the activity's shadow. The form's saved data is read back from
 * Stub.table("contacts"), and its toasts through ShadowToast and Stub.waitForToast. The last test
 * runs its own controller so it can destroy the screen before the form's answer is handled.
 */
package com.zalbenia.huasenji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.CalendarActivity;
import com.zalbenia.huasenji.activity.cibei.CiBeiActivity;
import com.zalbenia.huasenji.activity.fenduo.FenDuoActivity;
import com.zalbenia.huasenji.activity.life.LifeActivity;
import com.zalbenia.huasenji.activity.my.MyActivity;
import com.zalbenia.huasenji.activity.product.ThingsActivity;
import com.zalbenia.huasenji.activity.sound.SoundActivity;
import com.zalbenia.huasenji.activity.tongpao.TongPaoActivity;
import com.zalbenia.huasenji.activity.yinguo.YinGuoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt for each test in setUp; setup() has already taken it through create, start and
     * resume.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Ordered before the build, so the stub is started whenever the activity is created.
        Stub.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The cast is unchecked. A view that is not a TextView throws ClassCastException, and an id
     * missing from the layout leaves the caller with a null.
     */
    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void homeShowsTheBadgeCountsAndHidesEmptyOnes() {
        // Only the fenduo badge is waited on. The asserts after it take for granted that every
        // other badge has been set by the time this one shows.
        Stub.waitUntil("badges", () -> text(R.id.tv_fenduo).getVisibility() == View.VISIBLE);
        assertEquals("3", text(R.id.tv_fenduo).getText().toString());
        assertEquals("5", text(R.id.tv_dongxi).getText().toString());
        assertEquals("2", text(R.id.tv_tongpao).getText().toString());
        // For each empty value the badge must be INVISIBLE rather than GONE, so it keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, text(R.id.tv_shengsheng).getVisibility()); // 0
        assertEquals(View.INVISIBLE, text(R.id.tv_shenghuo).getVisibility()); // ""
        assertEquals(View.INVISIBLE, text(R.id.tv_yinguo).getVisibility()); // "0"
    }

    @Test
    public void eachHomeEntryOpensItsModule() {
        // entries and targets are parallel arrays of nine items each. Index i of one must match
        // index i of the other, so adding a module means adding to both at the same position.
        int[] entries = {R.id.ll_fenduo, R.id.ll_shengsheng, R.id.ll_shenghuo, R.id.ll_dongxi, R.id.ll_my,
                R.id.ll_tongpao, R.id.ll_yinguo, R.id.ll_calendar, R.id.ll_cibei};
        Class<?>[] targets = {FenDuoActivity.class, SoundActivity.class, LifeActivity.class, ThingsActivity.class,
                MyActivity.class, TongPaoActivity.class, YinGuoActivity.class, CalendarActivity.class, CiBeiActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // getNextStartedActivity takes the started intent off the shadow's queue. Each pass
            // therefore checks only the intent of its own click, and earlier intents cannot be
            // matched by mistake.
            activity.findViewById(entries[i]).performClick();
            assertEquals(targets[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Moving to page 1 must change iv_show's image. The check reads the resource id the shadow
        // drawable was created from, so it must be R.mipmap.main_next.
        pager.setCurrentItem(1);
        assertEquals(R.mipmap.main_next, shadowOf(((ImageView) activity.findViewById(R.id.iv_show)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void brandFormRefusesAnEmptyFieldThenSendsAndGoesHome() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The form is filled on page 3. The last assert of the test expects the pager to be back
        // at page 0 once the form is accepted.
        pager.setCurrentItem(3);
        // ids and values are parallel arrays of seven. Each value is set on the field at the same
        // index.
        int[] ids = {R.id.et_name, R.id.et_type, R.id.et_hangye, R.id.et_sale_guimo, R.id.et_contact, R.id.et_email, R.id.et_phone};
        String[] values = {"花间", "服饰", "汉服", "百万", "张三", "a@b.cn", "13900000000"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        ((EditText) activity.findViewById(R.id.et_contact)).setText("");
        // et_contact was emptied after the loop, so this submit must be refused. The toast is read
        // at once, with no wait, and the table must stay empty: a refused form sends nothing.
        activity.findViewById(R.id.iv_confirm).performClick();
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Stub.table("contacts").size());

        ((EditText) activity.findViewById(R.id.et_contact)).setText("张三");
        activity.findViewById(R.id.iv_confirm).performClick();
        // Once the form is accepted, the stub row maps the name field to brand and the email field
        // to mail. The form fields are cleared and the pager returns to its first page.
        Stub.waitForToast("提交成功，请等待我们的客服审核");
        JSONObject stored = Stub.table("contacts").getJSONObject(0);
        assertEquals("花间", stored.getString("brand"));
        assertEquals("a@b.cn", stored.getString("mail"));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void brandFormAnsweredAfterTheHomeIsLeftStillSaysSo() {
        // This test uses its own controller instead of the setUp activity, so it can take the
        // screen through pause, stop and destroy right after submitting.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.viewpager)).setCurrentItem(3);
        int[] ids = {R.id.et_name, R.id.et_type, R.id.et_hangye, R.id.et_sale_guimo, R.id.et_contact, R.id.et_email, R.id.et_phone};
        String[] values = {"花间", "服饰", "汉服", "百万", "张三", "a@b.cn", "13900000000"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) home.get().findViewById(ids[i])).setText(values[i]);
        }
        home.get().findViewById(R.id.iv_confirm).performClick();
        home.pause().stop().destroy(); // left before the answer is handled
        // The success toast is still expected, and the row is still stored, even though the screen
        // that sent the form has been destroyed before the answer came back.
        Stub.waitForToast("提交成功，请等待我们的客服审核");
        assertEquals("花间", Stub.table("contacts").getJSONObject(0).getString("brand"));
    }
}
