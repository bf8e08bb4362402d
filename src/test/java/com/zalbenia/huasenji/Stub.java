package com.zalbenia.huasenji;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The tests' access to the stand-in server, and waiting for the app's calls to answer. */
public class Stub {
    public static StubServer server;

    /** Starts the server (once) with the state of stubs/server/data.json, fresh for each test; the device has its SD card. */
    public static StubServer start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Constant.latitude = 31.211719; // the app's place until the device's location is known
        Constant.longitude = 121.413936;
        try {
            server = StubServer.startOnce("stubs/server/data.json");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Starts the server on the data file with one piece of text replaced. */
    public static void startWith(String text, String replacement) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        if (!data.contains(text)) throw new AssertionError("not in the data file: " + text);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        server = StubServer.startOnce(file.getPath());
    }

    /** Signs in as the data file's user "1", as LoginActivity leaves it. */
    public static void signIn() {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "uid", "1");
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "session", "s-1");
        Constant.Uid = "1";
    }

    /** The device is at this place, as its location provider reports it, and the app may read it. */
    public static void locate(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    public static JSONArray table(String name) {
        return JSON.parseArray(server.json(name));
    }

    /** Runs the main looper until the condition holds (calls in flight answer meanwhile), or fails after 30 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper until the app's calls have stopped for a while (what they answered is shown). */
    public static void settle() {
        int seen;
        do {
            seen = server.answered();
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        } while (seen != server.answered());
    }

    public static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
