package com.zalbenia.huasenji.activity.my;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

/** Finding, tapping and reading the views of the "my" screens, as a user sees them. */
class Views {
    /** The view showing exactly this text, or null. */
    static TextView byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the label, or the nearest of its parents that takes taps. */
    static void tap(Activity activity, String label) {
        View v = byText(activity.getWindow().getDecorView(), label);
        assertNotNull("no view shows " + label, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Row i of a list as its adapter draws it. */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, (ViewGroup) list);
    }

    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** Lets the view animations and frames of the next half second run. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Plays a view's running animation to its end, as the frames that draw it would. */
    static void endAnimation(View view) {
        Animation animation = view.getAnimation();
        assertNotNull("no animation on the view", animation);
        if (!animation.hasStarted()) animation.setStartTime(0);
        animation.getTransformation(Long.MAX_VALUE / 2, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen the way the "my" page does: the page loads, the user taps the label. */
    static <T extends Activity> T openFromHub(Class<T> screen, String label) {
        MyActivity hub = Robolectric.buildActivity(MyActivity.class).setup().get();
        Stub.waitUntil("profile", () -> text(hub, R.id.my_huashenghao_value).length() > 0);
        tap(hub, label);
        return Robolectric.buildActivity(screen, next(hub)).setup().get();
    }

    /** The host's media scanner: a scan (the camera intent asks one for its file:// output) answers the file's
     * own Uri, so the app's file stays the output. */
    public static class MediaScanner extends ContentProvider {
        static void install() {
            Robolectric.buildContentProvider(MediaScanner.class).create("media");
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            answer.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return answer;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
