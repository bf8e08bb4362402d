/*
 * Static helpers that the screen tests share. They open activities under Robolectric, read list
 * rows and text, tap views and check the intents a screen started. Rows are drawn through the
 * adapter on demand, so they reflect the data as it stands at the call. waitRows polls the count
 * through Stub.waitUntil because rows arrive from the stub server after a screen opens. photo
 * drives the picture popup, the gallery and the crop in that order.
 */
package com.zalbenia.huasenji.activity.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Reading and tapping the screens of addresses, feedback, orders, red packets and crowdfunding. */
public class Ui {
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass fixes the component, so an intent with only extras, or one that another screen
        // started, opens this screen. setup runs create, start and resume before the activity is
        // returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** Row i of a list as its adapter draws it (its taps act on that row). */
    public static View row(AdapterView<?> list, int i) {
        // Passing null as convertView draws a new view on every call, so two calls give two
        // separate views.
        return list.getAdapter().getView(i, null, (ViewGroup) list);
    }

    public static int count(AdapterView<?> list) {
        // A list with no adapter yet counts as empty, so waitRows may start before the first load
        // sets one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    public static void waitRows(AdapterView<?> list, int n) {
        Stub.waitUntil(n + " rows", () -> count(list) == n);
    }

    public static void tapRow(AdapterView<?> list, int i) {
        // Passes i both as the position and as the item id.
        list.performItemClick(row(list, i), i, i);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the view showing this text, as the user does. */
    public static void tap(View root, String label) {
        View found = find(root, label);
        assertNotNull("no view shows " + label, found);
        found.performClick();
    }

    /** The view showing this text, or null. */
    public static View find(View root, String label) {
        // Searches depth first: the root, then each child in order, returning the first match.
        // Buttons extend TextView, so a labelled button is found too.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    public static int picture(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The screen an activity started, which must be of this class. */
    public static Intent started(Activity activity, Class<?> screen) {
        // Robolectric hands out started intents one at a time in start order, so each call checks
        // the next start, and a second call for the same start finds nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static ShadowActivity.IntentForResult startedForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing was started", started);
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Taps a picture slot and fills it with a photo from the gallery, cropped. */
    public static void photo(Activity activity, int slot) {
        // The slot's click opens a popup with a gallery choice. The gallery is expected under
        // request code 3 and the crop under 5. The crop returns a 180 by 180 bitmap as its data
        // extra.
        activity.findViewById(slot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult gallery = startedForResult(activity, 3);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = startedForResult(activity, 5);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
    }
}
