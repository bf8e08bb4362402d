/*
 * Covers the store appointment screens for a signed-in user against the Stub backend. Each test
 * checks both what the screen shows and the rows left in Stub.table("appointments"). The list is
 * reached through the agreement notice opened from the hub. The booking form is reached by
 * starting AppointmentActivity with store id 1 as its sid extra. The helpers chain in this order:
 * bookingForm waits for the day labels, chooseTomorrowAtTen picks a slot and returns the details
 * dialog, and book fills that dialog and sends it. The trouble tests add server paths to
 * Stub.server.down and check that each loading dialog still closes.
 */
package com.zalbenia.huasenji.activity.my;

import static com.zalbenia.huasenji.activity.my.Views.count;
import static com.zalbenia.huasenji.activity.my.Views.next;
import static com.zalbenia.huasenji.activity.my.Views.openFromHub;
import static com.zalbenia.huasenji.activity.my.Views.row;
import static com.zalbenia.huasenji.activity.my.Views.tap;
import static com.zalbenia.huasenji.activity.my.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.adapter.AppointTimeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Store appointments: the notice, my list (tabs, cancel, delete, rate), booking, rating. */
@RunWith(StubRunner.class)
public class AppointmentsTest {
    @Before
    public void setUp() {
        // Stub.start comes before Stub.signIn, and both run before any activity is built.
        Stub.start();
        Stub.signIn();
    }

    /**
     * Linear search of the stub table, comparing each row's string id. It returns null when no row
     * matches, so calling getString on the result for a deleted id throws NullPointerException.
     */
    private static JSONObject appointment(String id) {
        for (Object o : Stub.table("appointments")) {
            if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        }
        return null;
    }

    /**
     * Set by myAppointments(). The tests use it to drive the list's lifecycle later, such as
     * leaving the screen and coming back. It stays null in tests that never open the list.
     */
    private ActivityController<MyAppointmentActivity> myAppointments;

    /**
     * Opens the notice from the hub and confirms it, then builds the list from the intent the
     * notice started, so the list receives whatever extras the notice passes on. It returns only
     * once three rows are listed, which is the number the stub starts with.
     */
    private MyAppointmentActivity myAppointments() {
        AppointmentAgreementActivity notice = openFromHub(AppointmentAgreementActivity.class, "我的约定");
        tap(notice, "我知道了");
        myAppointments = Robolectric.buildActivity(MyAppointmentActivity.class, next(notice)).setup();
        MyAppointmentActivity activity = myAppointments.get();
        Stub.waitUntil("appointments", () -> count((ListView) activity.findViewById(R.id.listView)) == 3);
        return activity;
    }

    @Test
    public void myAppointmentsCancelDeleteAndTabs() {
        MyAppointmentActivity activity = myAppointments();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // newest first: 3 booked, 2 cancelled, 1 visited
        View booked = row(list, 0);
        // Row 0 is the booked appointment. Its store name and head count come from the stub row,
        // with the prefixes the adapter adds.
        assertEquals("门店:花笙记静安旗舰店", text(booked, R.id.shop_name));
        assertEquals("人数:3", text(booked, R.id.number));
        // Each state shows its own control. Row 0 shows the cancel button, row 1 the
        // already-cancelled mark, and row 2 the rate button.
        assertEquals(View.VISIBLE, booked.findViewById(R.id.iv_cancel_appoint).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_already_cancel).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_value).getVisibility());

        // Only the colours are checked here. The picked tab takes txt and the all tab falls back
        // to txt_default.
        tap(activity, "待付款");
        assertEquals(activity.getResources().getColor(R.color.txt), ((TextView) activity.findViewById(R.id.unpaid)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.txt_default), ((TextView) activity.findViewById(R.id.all)).getCurrentTextColor());

        // The cancel sets appointment 3's state to 4 in the stub. After the list reloads, row 0
        // must show the delete button, since a cancelled appointment can only be deleted.
        booked.findViewById(R.id.iv_cancel_appoint).performClick();
        Stub.waitForToast("取消预约成功");
        assertEquals("4", appointment("3").getString("state"));
        Stub.waitUntil("reload", () -> count(list) == 3);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_delete).getVisibility());

        // a cancelled one can't be cancelled again
        ShadowToast.reset();
        // The view drawn before the reload is clicked again. The appointment behind it is now
        // cancelled, so the cancel must be refused with its own toast.
        booked.findViewById(R.id.iv_cancel_appoint).performClick();
        Stub.waitForToast("该预约不能取消");

        // Deletes the rows one at a time from the top. left is the number of rows expected after
        // each delete: 2, then 1, then 0.
        for (int left = 2; left >= 0; left--) {
            // Clearing the toasts stops the previous pass's success toast from meeting this pass's
            // wait.
            ShadowToast.reset();
            row(list, 0).findViewById(R.id.iv_delete).performClick();
            Stub.waitForToast("删除预约成功");
            // n is a final copy of left, because the lambda needs an effectively final value. When
            // n is 0 the wait switches to tv_tips showing, because the empty case is signalled by
            // the tip, not by the count.
            final int n = left;
            Stub.waitUntil("reload", () -> n > 0 ? count(list) == n : activity.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
            Views.frames(); // the list lays its rows out again
        }
        // The stub table is empty, the list has no child rows, and the footer is GONE.
        assertEquals(0, Stub.table("appointments").size());
        assertEquals(0, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_footer).getVisibility());

        // from the empty list the user books an hour, then comes back to the list
        myAppointments.pause().stop();
        // The list is paused and stopped, as it would be on leaving it for the booking screen. It
        // is restarted only once the stub holds the new row, so the reload on return has exactly
        // one booking to show.
        AlertDialog form = chooseTomorrowAtTen(bookingForm());
        book(form);
        Stub.waitUntil("booked", () -> Stub.table("appointments").size() == 1);
        // On return the list must load again. With one booking listed, the tip and the
        // start-booking button are hidden and the footer is shown again.
        myAppointments.restart().start().resume();
        Stub.waitUntil("the booking listed", () -> count(list) == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_begin_appoint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_footer).getVisibility());
    }

    @Test
    public void rateAVisit() {
        MyAppointmentActivity list = myAppointments();
        // Row 2 is the visited appointment, whose id is 1. Its rate button must pass that id on as
        // the rid extra.
        row((ListView) list.findViewById(R.id.listView), 2).findViewById(R.id.iv_value).performClick();
        Intent intent = next(list);
        assertEquals("1", intent.getStringExtra("rid"));
        ValueActivity activity = Robolectric.buildActivity(ValueActivity.class, intent).setup().get();
        // The rating screen fills the store name and address for appointment 1.
        assertEquals("花笙记静安旗舰店", text(activity, R.id.storename));
        assertEquals("上海市静安区南京西路1266号", text(activity, R.id.address));

        // Submitting with no stars must be refused with a toast. The three bars and the comment
        // are only filled after that.
        tap(activity, "提交评价");
        Stub.waitForToast("请为门店、服务和感受打分");
        ((RatingBar) activity.findViewById(R.id.rb_shop)).setRating(5);
        ((RatingBar) activity.findViewById(R.id.rb_service)).setRating(4);
        ((RatingBar) activity.findViewById(R.id.rb_feel)).setRating(3);
        ((EditText) activity.findViewById(R.id.et_commnet)).setText("花很美");
        tap(activity, "提交评价");
        Stub.waitForToast("评价成功");
        // A rating that is accepted finishes the screen. Appointment 1 then holds state 6, the
        // three scores under dp, fw and cp, and the comment.
        assertTrue(activity.isFinishing());
        JSONObject rated = appointment("1");
        assertEquals("6", rated.getString("state"));
        assertEquals(5, rated.getIntValue("dp"));
        assertEquals(4, rated.getIntValue("fw"));
        assertEquals(3, rated.getIntValue("cp"));
        assertEquals("花很美", rated.getString("comment"));
    }

    /**
     * Builds the form and returns only once iv_tommorrow shows text, so a test never taps the day
     * before the days have loaded.
     */
    private AppointmentActivity bookingForm() {
        // a store row of the store list starts the form with the store's id
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class,
                new Intent().putExtra("sid", 1)).setup().get();
        Stub.waitUntil("days", () -> text(activity, R.id.iv_tommorrow).length() > 0);
        return activity;
    }

    /**
     * Confirming with no slot picked must be refused first; note that the expected toast text ends
     * in two spaces. Then tomorrow and slot 1 are picked, and the confirm shows the details
     * dialog, which is returned as the latest AlertDialog.
     */
    private AlertDialog chooseTomorrowAtTen(AppointmentActivity activity) {
        activity.findViewById(R.id.iv_confirm_time).performClick();
        assertEquals("请选择预约时间  ", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_tommorrow).performClick();
        GridView slots = (GridView) activity.findViewById(R.id.gridview);
        row(slots, 1).performClick(); // 10:00
        activity.findViewById(R.id.iv_confirm_time).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Fills the booking form (张三, 13900000000, 2 people) and confirms it. */
    private static void book(AlertDialog form) {
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) form.findViewById(R.id.et_nums)).setText("2");
        form.findViewById(R.id.iv_confirm_appoint).performClick();
        // The booking dialog's content view is iv_close's parent. Views.endAnimation is called on
        // it after the confirm, and the tests that close the dialog do the same.
        Views.endAnimation((View) form.findViewById(R.id.iv_close).getParent());
    }

    /**
     * The expected booking time, in epoch seconds: tomorrow in the local time zone at
     * 10:00:00.000. For example, from day D at 15:42, add moves to D+1, the set calls give D+1 at
     * 10:00:00.000, and dividing by 1000 gives seconds to compare with rtime. add carries into the
     * next month where roll would not, so the last day of a month leads to the first day of the
     * next.
     */
    private static long tomorrowAtTen() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void bookAnHourAtAStore() {
        // Each empty field is refused in turn: name, then phone, then number of people. Each toast
        // is read at once after its click.
        AppointmentActivity activity = bookingForm();
        AlertDialog form = chooseTomorrowAtTen(activity);
        form.findViewById(R.id.iv_confirm_appoint).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        form.findViewById(R.id.iv_confirm_appoint).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000000");
        form.findViewById(R.id.iv_confirm_appoint).performClick();
        assertEquals("预约人数不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_nums)).setText("2");
        form.findViewById(R.id.iv_confirm_appoint).performClick();
        Views.endAnimation((View) form.findViewById(R.id.iv_close).getParent());

        // The success dialog is told apart by having tv_shopname. The form is also an AlertDialog,
        // so the wait runs until the latest dialog has that view.
        Stub.waitUntil("booked", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_shopname) != null);
        AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("会员：张三", ((TextView) ok.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("门店: 花笙记静安旗舰店", ((TextView) ok.findViewById(R.id.tv_shopname)).getText().toString());
        // The new booking is taken as the last row of the table. It must have state 1, two people,
        // and rtime equal to tomorrowAtTen().
        JSONArray rows = Stub.table("appointments");
        JSONObject made = rows.getJSONObject(rows.size() - 1);
        assertEquals(tomorrowAtTen(), made.getLongValue("rtime"));
        assertEquals("1", made.getString("state"));
        assertEquals(2, made.getIntValue("nums"));

        // Confirming the success dialog finishes the form and starts the appointment list.
        ok.findViewById(R.id.iv_know).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MyAppointmentActivity.class.getName(), next(activity).getComponent().getClassName());

        // the hour is taken now
        AppointmentActivity again = bookingForm();
        // A new form for the same store must show tomorrow's 10:00 slot as taken. Tapping it
        // leaves getSelectPosition at -1, meaning no selection.
        again.findViewById(R.id.iv_tommorrow).performClick();
        GridView slots = (GridView) again.findViewById(R.id.gridview);
        row(slots, 1).performClick();
        assertEquals(-1, ((AppointTimeAdapter) slots.getAdapter()).getSelectPosition());
    }

    @Test
    public void closingTheFormBooksNothing() {
        AppointmentActivity activity = bookingForm();
        AlertDialog form = chooseTomorrowAtTen(activity);
        // Closing uses the same content animation as booking. The dialog must then be hidden.
        form.findViewById(R.id.iv_close).performClick();
        Views.endAnimation((View) form.findViewById(R.id.iv_close).getParent());
        assertFalse(form.isShowing());
        long end = System.currentTimeMillis() + 500; // time for a booking call to answer, had one been sent
        Stub.waitUntil("a while", () -> System.currentTimeMillis() > end);
        // The latest toast is still the refusal from chooseTomorrowAtTen, so closing showed no
        // booking toast. The table still holds its three rows, and the form has not finished.
        assertEquals("请选择预约时间  ", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Stub.table("appointments").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aServerInTroubleLeavesNoAppointmentsLoadingDialog() {
        MyAppointmentActivity activity = myAppointments();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The loading dialog is taken after the list first loads. Each later action must show this
        // same dialog again and then hide it.
        Dialog loading = ShadowDialog.getLatestDialog();
        // With /shop/cancelretail in Stub.server.down, the cancel still shows the dialog at once,
        // and the dialog must be hidden again once the failure comes back.
        Stub.server.down.add("/shop/cancelretail");
        row(list, 0).findViewById(R.id.iv_cancel_appoint).performClick();
        assertTrue(loading.isShowing());
        Stub.waitUntil("loading dialog gone after cancelling", () -> !loading.isShowing());

        Stub.server.down.add("/shop/delretail");
        row(list, 1).findViewById(R.id.iv_delete).performClick();
        assertTrue(loading.isShowing());
        Stub.waitUntil("loading dialog gone after deleting", () -> !loading.isShowing());
        // Neither failed call changed the table. Three rows remain, and appointment 3 is still in
        // state 1.
        assertEquals(3, Stub.table("appointments").size());
        assertEquals("1", appointment("3").getString("state"));

        // back on the list, which can't be had now
        Stub.server.down.add("/shop/appointment");
        // Taking the lifecycle back round to resume makes the list load again while
        // /shop/appointment is down. The same dialog must close once more.
        myAppointments.pause().stop().restart().start().resume();
        Stub.waitUntil("loading dialog gone on coming back", () -> !loading.isShowing());
    }

    @Test
    public void aServerInTroubleLeavesNoBookingLoadingDialog() {
        // The time list fails as the form opens. The dialog shown during the build is taken right
        // after it and must close.
        Stub.server.down.add("/shop/timelist");
        Robolectric.buildActivity(AppointmentActivity.class, new Intent().putExtra("sid", 1)).setup();
        Dialog hours = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone on opening", () -> !hours.isShowing());

        // clear() removes the time list failure so the days load again. From here on only the
        // booking call, /shop/retail, is down.
        Stub.server.down.clear();
        Stub.server.down.add("/shop/retail");
        AlertDialog form = chooseTomorrowAtTen(bookingForm());
        book(form);
        // The latest dialog after book is the booking's loading dialog, which is neither the form
        // nor the earlier hours dialog. It must close, and no row may be added.
        Dialog booking = ShadowDialog.getLatestDialog();
        assertNotSame(form, booking);
        assertNotSame(hours, booking);
        Stub.waitUntil("loading dialog gone after booking", () -> !booking.isShowing());
        assertEquals(3, Stub.table("appointments").size());
    }
}
