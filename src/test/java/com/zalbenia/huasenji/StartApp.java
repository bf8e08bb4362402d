/*
 * Starts the stub server, asks the package manager for the package's ACTION_MAIN/CATEGORY_LAUNCHER
 * activity and logs its name, then builds MainActivity with that intent. The main looper runs
 * until tv_fenduo becomes visible. It then prints the visible texts depth-first and renders the
 * decor view into a PNG. The logged name is not used to pick the activity; MainActivity is always
 * the one built.
 */
package com.zalbenia.huasenji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbenia.huasenji.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the stand-in server with its small data file, then the manifest's launcher activity,
 * idled until the home screen's calls answer; prints the texts on screen and writes target/start.png.
 * Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(StubRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Stub.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.zalbenia.huasenji");
        // get(0) throws if the package declares no launcher activity.
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        System.out.println("launcher: " + name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        View root = activity.getWindow().getDecorView();
        // waitUntil runs the main looper between checks, so the home screen's server answers are
        // delivered while it waits.
        Stub.waitUntil("the home screen's counts", () -> activity.findViewById(R.id.tv_fenduo).getVisibility() == View.VISIBLE);
        System.out.println("On screen:");
        print(root);
        // The decor view has been laid out at the size set by the qualifiers; createBitmap throws
        // if either size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // try-with-resources closes the stream even if compress throws; FileOutputStream throws if
        // the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // An invisible view, or one with no on-screen rectangle, is skipped together with its
        // whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        // A parent's text is printed before its children's, so the output follows view-tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
