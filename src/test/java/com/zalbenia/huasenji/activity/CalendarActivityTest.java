/*
 * Each test starts the stub server, signs in as user 1 and builds a fresh CalendarActivity.
 * Expected values are computed with the lunar calendar library from the same date the screen
 * shows, and compared with view texts once Stub.waitUntil sees them. Dates are picked by setting
 * the WheelViews in the latest popup window and dismissing it. Refusals of the birth form are read
 * from the latest toast.
 */
package com.zalbenia.huasenji.activity;

import static com.zalbenia.huasenji.activity.life.Screens.count;
import static com.zalbenia.huasenji.activity.life.Screens.next;
import static com.zalbenia.huasenji.activity.life.Screens.row;
import static com.zalbenia.huasenji.activity.life.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.view.flip.MagicBookView;
import com.zalbenia.huasenji.weelview.WheelView;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** The calendar: today's almanac, turning the days, picking a date, and the birth form for the eight characters. */
@RunWith(StubRunner.class)
public class CalendarActivityTest {
    private CalendarActivity activity;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
    }

    private static String yinli(Lunar lunar) {
        // Builds the expected lunar-date line, for example 甲辰(龙)年正月初一 for 2024-02-10, as asserted
        // below.
        return lunar.getYearInGanZhi() + "(" + lunar.getYearShengXiao() + ")年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /** The day number on the page on top of the book. */
    private String page() {
        MagicBookView book = (MagicBookView) activity.findViewById(R.id.bookview);
        // The book's last child is taken as the page on top, and that page's first child as its
        // day number.
        return ((TextView) ((ViewGroup) book.getChildAt(book.getChildCount() - 1)).getChildAt(0)).getText().toString();
    }

    private void swipe(float fromX, float toX) {
        View book = activity.findViewById(R.id.bookview);
        // Both events share y = 100, so only the horizontal move counts. Going from 300 to 100
        // turns to the next day, and from 100 to 300 to the previous one, as the test checks.
        book.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        book.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private void checkAlmanac(Calendar day) {
        // Calendar months are 0-based and Solar's are 1-based, hence +1.
        Lunar lunar = Solar.fromYmd(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)).getLunar();
        // Polled rather than asserted, so the almanac is compared only after the looper has
        // delivered what the screen loads.
        Stub.waitUntil("the lunar date", () -> text(activity, R.id.tv_nongli).equals(yinli(lunar)));
        GridView yi = (GridView) activity.findViewById(R.id.gridview_yi);
        Stub.waitUntil("宜", () -> count(yi) == lunar.getDayYi().size());
        // Only the first 宜 entry's text is compared; the 忌 grid is checked by its count alone.
        assertEquals(lunar.getDayYi().get(0), text(row(yi, 0), R.id.tv_yi));
        GridView ji = (GridView) activity.findViewById(R.id.gridview_ji);
        Stub.waitUntil("忌", () -> count(ji) == lunar.getDayJi().size());
        assertEquals(lunar.getDayPositionTai(), text(activity, R.id.tv_taishen));
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(activity, R.id.tv_date));
        // tv_date and the book's top page must show the same day of month.
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), page());
    }

    @Test
    public void todayShowsTheAlmanacAndTheBookTurnsDays() {
        Calendar today = Calendar.getInstance();
        checkAlmanac(today);
        Lunar lunar = Solar.fromYmd(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)).getLunar();
        assertEquals(lunar.getMonthInGanZhi() + "月", text(activity, R.id.tv_month_z));
        assertEquals(lunar.getDayInGanZhi() + "日", text(activity, R.id.tv_day_z));
        assertEquals("星期" + lunar.getWeekInChinese().replace("日", "天"), text(activity, R.id.tv_cn_week));
        // Twelve cells, one per double hour.
        assertEquals(12, count((GridView) activity.findViewById(R.id.gridview_shichen)));

        swipe(300, 100);
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH)), page());
        // Follows the shown day, so when today is the month's last day the month text moves on
        // too.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(tomorrow.getTime()), text(activity, R.id.tv_month));
        // Two turns back from tomorrow land on yesterday.
        swipe(100, 300);
        swipe(100, 300);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(String.valueOf(yesterday.get(Calendar.DAY_OF_MONTH)), page());
    }

    private static PopupWindow popup() {
        // The latest popup is taken from the application shadow, so this works for any popup the
        // activity opened last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Turns the date picker's wheels to a day and closes it. */
    private static void pick(int year, int month, int day) {
        // The test sets the year wheel to year-1900 and the month and day wheels to 0-based
        // indexes; for example, 2024 becomes index 124.
        View wheels = popup().getContentView();
        ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(year - 1900);
        ((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(month - 1);
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(day - 1);
        // The fields are checked right after dismiss, so the screen is expected to take the
        // wheels' values when the popup closes.
        popup().dismiss();
    }

    @Test
    public void aPickedDateShowsItsAlmanac() {
        // east of China's time too, the almanac is the picked day's
        TimeZone zone = TimeZone.getDefault();
        // Kiritimati is UTC+14, well east of China's UTC+8. The old default is restored in finally
        // so later tests in the JVM keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            activity.findViewById(R.id.tv_month).performClick();
            pick(2024, 2, 10);
            Calendar day = Calendar.getInstance();
            // set changes only the date fields and keeps the current time of day.
            day.set(2024, Calendar.FEBRUARY, 10);
            checkAlmanac(day);
            assertEquals("甲辰(龙)年正月初一", text(activity, R.id.tv_nongli));
            assertEquals("SATURDAY", text(activity, R.id.tv_eg_week));
            assertEquals("2024年02月", text(activity, R.id.tv_month));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void checkRefused(String toast) {
        // The handler is called directly with a null view. getNextStartedActivity removes what it
        // returns, so each check sees only starts made since the last one.
        activity.onClickBazi(null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void birthFormAsksForEachFieldThenShowsTheEightCharacters() {
        checkRefused("请输入姓名");
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        checkRefused("请输入出生地");
        ((EditText) activity.findViewById(R.id.et_borm_address)).setText("上海");
        checkRefused("请选择性别");
        activity.findViewById(R.id.et_sex).performClick();
        ListView sexes = (ListView) popup().getContentView().findViewById(R.id.listview);
        // Position 1 picks the second row, which the test expects to be 女.
        sexes.performItemClick(row(sexes, 1), 1, 1);
        assertEquals("女", text(activity, R.id.et_sex));
        checkRefused("请选择年份");
        activity.findViewById(R.id.et_day).performClick();
        // Picking the birthday fills the year and month fields; the day field is then cleared so
        // that its own refusal can be checked.
        pick(1990, 5, 20);
        assertEquals("1990", text(activity, R.id.et_year));
        assertEquals("5", text(activity, R.id.et_month));
        ((EditText) activity.findViewById(R.id.et_day)).setText("");
        checkRefused("请选择日子");
        ((EditText) activity.findViewById(R.id.et_day)).setText("20");
        checkRefused("请选择时");
        activity.findViewById(R.id.et_minuate).performClick();
        ((WheelView) popup().getContentView().findViewById(R.id.minute)).setCurrentItem(-1); // one row back from 0: the last minute
        popup().dismiss();
        assertEquals("1", text(activity, R.id.et_hour));
        assertEquals("59", text(activity, R.id.et_minuate));
        activity.findViewById(R.id.et_minuate).performClick();
        View wheels = popup().getContentView();
        ((WheelView) wheels.findViewById(R.id.hour)).setCurrentItem(7);
        ((WheelView) wheels.findViewById(R.id.minute)).setCurrentItem(30);
        popup().dismiss();
        // The test expects hour index 7 to read as 8 and minute index 30 as 30.
        assertEquals("8", text(activity, R.id.et_hour));
        assertEquals("30", text(activity, R.id.et_minuate));

        activity.onClickBazi(null);
        Intent bazi = next(activity);
        assertEquals(BaziJieshiActivity.class.getName(), bazi.getComponent().getClassName());
        // The chosen 女 arrives as sex 0; the -1 default would show a missing extra.
        assertEquals(0, bazi.getIntExtra("sex", -1));
        assertEquals("上海", bazi.getStringExtra("city"));
        BaziJieshiActivity result = Robolectric.buildActivity(BaziJieshiActivity.class, bazi).setup().get();
        // The expected pillars are computed by the library for 1990-05-20 08:30:00, the values
        // picked above.
        EightChar expected = Solar.fromYmdHms(1990, 5, 20, 8, 30, 0).getLunar().getEightChar();
        Stub.waitUntil("the eight characters", () -> text(result, R.id.tv_bazi).length() > 0);
        assertEquals("张三", text(result, R.id.tv_name));
        assertEquals(expected.getYear() + " " + expected.getMonth() + " " + expected.getDay() + " " + expected.getTime(),
                text(result, R.id.tv_bazi));
        // 1990 is a 午 year, whose animal is 马.
        assertEquals("马", text(result, R.id.tv_animal));
    }
}
