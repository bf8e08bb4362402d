/*
 * Builds the pieces of a request signature. They are a timestamp in seconds, a token made as the
 * lower-case hex MD5 of the app secret followed by that timestamp's decimal digits, and the stored
 * session string.
 */
package com.zalbenia.huasenji.util;

import com.zalbenia.huasenji.MyApplication;

import java.security.MessageDigest;

/**
 * Signs every request: the time, a token made from it, and the user's session.
 */
public class SecretUtil {
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static Long getCurrTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getToken(Long timestamp) {
        return md5(APP_SECRET + timestamp);
    }

    public static String getSession(Long timestamp) {
        // The timestamp plays no part here. With no application yet, or no stored session, the
        // answer is empty.
        return MyApplication.applicaiton == null ? ""
                : PreferenceUtils.getPrefString(MyApplication.applicaiton, "session", "");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Two lower-case hex digits per byte, so a 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
