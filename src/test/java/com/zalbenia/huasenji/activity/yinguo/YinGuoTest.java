/*
 * Drives the divination screens under Robolectric, after setUp has run Stub.start and then
 * Stub.signIn. The first test checks the home screen's almanac against values computed here from
 * the lunar calendar library, and the type that the taiji button passes to the casting screen. The
 * second test feeds accelerometer jolts and taps to the casting screen: lines fill from the
 * bottom, at most one per two seconds of wall clock, and after six the button that opens the
 * explanation appears. The third test stores six lines on the application object and checks the
 * hexagram, texts and panels that the explanation screen builds from them.
 */
package com.zalbenia.huasenji.activity.yinguo;

import static com.zalbenia.huasenji.activity.life.Screens.frames;
import static com.zalbenia.huasenji.activity.life.Screens.next;
import static com.zalbenia.huasenji.activity.life.Screens.row;
import static com.zalbenia.huasenji.activity.life.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;

import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.bean.BoguaBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.view.HorizontialListView;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Divination: the home with today's almanac, casting a hexagram by shaking, its explanation. */
@RunWith(StubRunner.class)
public class YinGuoTest {
    /**
     * Sensor timestamps in nanoseconds. It is an instance field, and JUnit makes a new instance
     * for each test, so each test starts again from this value.
     */
    private long sensorTime = 1000000000L;

    /**
     * Runs before every test, starting Stub before signing in.
     */
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    @Test
    public void homeShowsTodaysAlmanacAndCastsForTheChosenType() {
        YinGuoActivity activity = Robolectric.buildActivity(YinGuoActivity.class).setup().get();
        Lunar today = Solar.fromCalendar(Calendar.getInstance()).getLunar(); // the device's day, in its zone
        assertEquals(CommonUtil.formatDate(new Date()), text(activity, R.id.tv_simple_date));
        // The date in GanZhi is month then day, with no year.
        assertEquals(today.getMonthInGanZhi() + "月" + today.getDayInGanZhi() + "日", text(activity, R.id.tv_huangli));
        // The lunar date appears only after a delay, so the test waits for tv_nongli to fill;
        // checking at once could see an empty view.
        Stub.waitUntil("the almanac", () -> text(activity, R.id.tv_nongli).length() > 0);
        assertEquals(today.getYearInGanZhi() + "(" + today.getYearShengXiao() + ")年" + today.getMonthInChinese() + "月"
                + today.getDayInChinese(), text(activity, R.id.tv_nongli));
        // The good (yi) and bad (ji) activities are joined with single spaces.
        assertEquals(String.join(" ", today.getDayYi()), text(activity, R.id.tv_yi));
        assertEquals(String.join(" ", today.getDayJi()), text(activity, R.id.tv_ji));

        HorizontialListView types = (HorizontialListView) activity.findViewById(R.id.hlistview);
        // Twelve types can be chosen.
        assertEquals(12, types.getAdapter().getCount());
        // No type has been tapped yet, so the cast carries the default "决策".
        activity.findViewById(R.id.iv_taiji).performClick();
        Intent cast = next(activity);
        assertEquals(YinGuoDetailsActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("决策", cast.getStringExtra("type"));

        // Tapping the sixth row's icon chooses "婚恋", and the next cast carries it.
        row(types, 5).findViewById(R.id.iv_type).performClick();
        activity.findViewById(R.id.iv_taiji).performClick();
        assertEquals("婚恋", next(activity).getStringExtra("type"));
    }

    /** A quick jolt of the phone, as the accelerometer reports it. */
    private void shake(SensorManager sensors, Sensor accelerometer) {
        // Two readings, x going from 0 to 40 with gravity on z, so the jolt shows as the jump in x
        // between them.
        for (float x : new float[]{0f, 40f}) {
            // 100 ms in nanoseconds, so each event is stamped later than the one before.
            sensorTime += 100000000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{x, 0f, 9.8f}).setTimestamp(sensorTime).build());
        }
    }

    /** The shell takes one shake in two seconds (of the wall clock). */
    private static void pause() {
        try {
            // Slightly more than two seconds, so the next shake or tap falls outside the window.
            // It must be a real sleep because that window is measured by the wall clock.
            Thread.sleep(2050);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Counts the first six rows whose tv_name is filled; a line's name appears only once it is
     * cast.
     */
    private static int linesCast(ListView lines) {
        int count = 0;
        for (int i = 0; i < 6; i++) {
            if (text(row(lines, i), R.id.tv_name).length() > 0) count++;
        }
        return count;
    }

    @Test
    public void sixShakesOrTapsTwoSecondsApartCastTheLinesFromTheBottomThenOpenTheExplanation() {
        // Registers an accelerometer with the shadow sensor manager, so the screen has a sensor to
        // listen to.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Describes the rattle sound as 200 ms long with no preparation delay, so the player can
        // prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zalbenia.huasenji/" + R.raw.rock),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        YinGuoDetailsActivity activity = Robolectric.buildActivity(YinGuoDetailsActivity.class,
                new Intent().putExtra("type", "婚恋")).setup().get();
        ListView lines = (ListView) activity.findViewById(R.id.listview);
        // The button that opens the explanation stays hidden until all six lines are cast.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_look).getVisibility());

        shake(sensors, accelerometer);
        assertTrue(activity.mediaPlayer.isPlaying()); // the rattle of the shell
        activity.findViewById(R.id.iv_big_gui).performClick(); // within two seconds: ignored
        // After frames(700) the coins are shown, and exactly one line is cast despite the tap.
        frames(700);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_coin).getVisibility());
        assertEquals(1, linesCast(lines));
        // Row 5 is the last row, which holds the bottom line.
        assertTrue(text(row(lines, 5), R.id.tv_name).length() > 0); // the bottom line comes first
        for (int i = 2; i <= 6; i++) {
            pause();
            if (i % 2 == 0) {
                shake(sensors, accelerometer);
            } else {
                activity.findViewById(R.id.iv_big_gui).performClick();
            }
            frames(700);
            assertEquals(i, linesCast(lines));
        }
        pause();
        shake(sensors, accelerometer); // a seventh shake casts nothing
        frames(700);
        // The sixth line makes the button visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_look).getVisibility());

        activity.findViewById(R.id.iv_look).performClick();
        Intent explain = next(activity);
        assertEquals(MasterExplainActivity.class.getName(), explain.getComponent().getClassName());
        assertEquals("婚恋", explain.getStringExtra("type"));
        // Every cast line must agree with its name: a yang line (isTrue) is 少阳 or 老阳, and a yin
        // line is 老阴 or 少阴.
        List<BoguaBean> cast = MyApplication.applicaiton.getYinguoBogua();
        for (BoguaBean line : cast) {
            List<String> yang = Arrays.asList("少阳", "老阳"), yin = Arrays.asList("老阴", "少阴");
            // The line's toString is the failure message, so a failing line is shown.
            assertTrue(line.toString(), line.isTrue() ? yang.contains(line.getSixiangName()) : yin.contains(line.getSixiangName()));
        }
    }

    /**
     * Formats a solar term's date with the year padded to four digits and the month and day to
     * two.
     */
    private static String day(JieQi jieqi) {
        return String.format("%04d年%02d月%02d日", jieqi.getSolar().getYear(), jieqi.getSolar().getMonth(), jieqi.getSolar().getDay());
    }

    @Test
    public void explanationShowsTheHexagramOfTheLinesForTheTypeAsked() {
        // 泰: 乾 (three yang) below 坤 (three yin); index 0 is the top line
        List<BoguaBean> lines = new ArrayList<BoguaBean>();
        // i 0 to 2 give yin 少阴; i 3 and 4 give 少阳; i 5, the bottom line, gives 老阳, a moving yang
        // line.
        for (int i = 0; i < 6; i++) {
            lines.add(new BoguaBean(i < 3 ? "少阴" : (i == 5 ? "老阳" : "少阳"), i >= 3));
        }
        // The lines are stored before the activity is built, since the assertions right after
        // setup already see them.
        MyApplication.applicaiton.setListBogua(lines);
        MasterExplainActivity activity = Robolectric.buildActivity(MasterExplainActivity.class,
                new Intent().putExtra("type", "婚恋")).setup().get();
        assertEquals("地天泰", text(activity, R.id.tv_gua_name));
        assertEquals("上卦坤为地，下卦乾为天。泰卦，吉卦。", text(activity, R.id.tv_guaci));
        assertEquals("姻缘美满，感情和顺。", text(activity, R.id.tv_jie));
        assertEquals("所求之事：婚恋", text(activity, R.id.purpose));
        Lunar today = Solar.fromCalendar(Calendar.getInstance()).getLunar();
        // Here the year changes at LiChun, unlike the home screen's year.
        assertEquals("起卦干支：" + today.getYearInGanZhiByLiChun() + "年" + today.getMonthInGanZhi() + "月"
                + today.getDayInGanZhi() + "日", text(activity, R.id.time));
        ListView zhidian = (ListView) activity.findViewById(R.id.listview_zhidian);
        // The last row of the guidance list is the bottom line, 初爻, carrying the 老阳 set at index
        // 5.
        assertEquals("初爻", text(row(zhidian, 5), R.id.tv_yao));
        assertEquals("老阳", text(row(zhidian, 5), R.id.tv_sixiang));
        assertEquals("腾蛇", text(row((ListView) activity.findViewById(R.id.listview_guaxiang), 0), R.id.tv_left_liushen));

        // The previous and next solar terms are computed here from the same day. The screen fills
        // its own only after a delay, hence the wait that follows.
        JieQi prev = today.getPrevJieQi(), following = today.getNextJieQi();
        Stub.waitUntil("the solar terms", () -> text(activity, R.id.prejieqi).length() > 0);
        assertEquals(prev.getName() + ": " + day(prev),
                text(activity, R.id.prejieqi));
        assertEquals(following.getName() + ": " + day(following),
                text(activity, R.id.nextjieqi));

        // The two tab buttons switch between the guidance panel and the hexagram panel, and only
        // one panel is visible at a time.
        activity.findViewById(R.id.iv_zhidian).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xianlingzhidian_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.guaxiang_rl).getVisibility());
        activity.findViewById(R.id.iv_guaxiang).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guaxiang_rl).getVisibility());
        activity.findViewById(R.id.iv_taiji).performClick();
        // From this screen the taiji button sends no type.
        assertNull(next(activity).getStringExtra("type"));
    }
}
