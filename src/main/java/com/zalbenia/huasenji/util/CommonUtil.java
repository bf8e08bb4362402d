/*
 * Static helpers used across the screens. They cover an installed-package check, a location fix
 * kept in Constant's latitude and longitude, and dp and screen-width conversions. They also do
 * date and relative-time formatting, age from a birthday, a check for empty answer strings and
 * opening a URL. Only the static locationListener, fed by getLocation, writes Constant; the other
 * helpers keep no state.
 */
package com.zalbenia.huasenji.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.zalbenia.huasenji.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {

    /** Whether the app of this package is installed (the map apps). */
    public static boolean isInstallByread(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not present, which
        // becomes the false answer.
        try {
            MyApplication.applicaiton.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Keeps Constant.latitude and Constant.longitude at the device's location. */
    private static final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Constant.latitude = location.getLatitude();
                Constant.longitude = location.getLongitude();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Puts the device's location, as the best enabled provider last knew it, into Constant.latitude and
     * Constant.longitude, and keeps them updated (every 100 s or 500 m), as PublishActivity reads its own.
     * Without the permission it is asked for; where no location is known, the present values stay.
     */
    public static void getLocation(Context context) {
        // Stops only when neither fine nor coarse location is granted; either one is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                // The answer arrives in that activity's onRequestPermissionsResult with request
                // code 1002. Nothing here retries, so getLocation has to be called again after the
                // grant.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1002);
            }
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // Considers enabled providers only; the result is null when all are off, and then the
        // present values stay.
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider != null) {
            // Applies the last fix at once; the listener ignores a null one.
            locationListener.onLocationChanged(locationManager.getLastKnownLocation(provider));
            locationManager.requestLocationUpdates(provider, 100000, 500, locationListener);
        }
    }

    public static int dip2px(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String formatDate(Date date) {
        // Makes a new formatter on each call, which formats in the device's default locale and
        // time zone.
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }

    public static String formatDate(long time) {
        return formatDate(new Date(time));
    }

    public static String formatDateMMdd(long time) {
        return new SimpleDateFormat("MM月dd日").format(new Date(time));
    }

    public static String formatDate_ddhhmm(Date date) {
        return new SimpleDateFormat("dd日 HH:mm").format(date);
    }

    public static String formatterDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatterDate(String pattern, long time) {
        return formatterDate(pattern, new Date(time));
    }

    /** How long ago a time was: 刚刚, N分钟前, N小时前, N天前, or the date. */
    public static String formatTime(long time) {
        // Counts whole minutes, rounded down. A time in the future gives a negative count and so
        // 刚刚.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        // 90 minutes gives 1小时前; from 30 days on, the full date is shown instead.
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        if (minutes < 30 * 24 * 60) return minutes / (24 * 60) + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts a year while today's day number has not reached the birthday's. For example, a
        // birthday on day 200, today on day 150 and 24 years apart give 23.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** Whether an answer's text holds no value (it is empty or "null"). */
    public static boolean isResponseStrNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static void goToBrower(Context context, String url) {
        // Any app that handles VIEW for the URI opens it; if none does, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
