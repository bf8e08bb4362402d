package com.zalbenia.huasenji.util;

import com.zalbenia.huasenji.bean.UserBean;

/**
 * App-wide values: answer codes, the signed-in user and the settings the screens share.
 */
public class Constant {
    /** The answer code of a call that succeeded. */
    public static final Integer OK = 1;
    /** The answer code of a call made without a valid login: the screen goes to LoginActivity. */
    public static final int error_tologin = 401;

    /** The signed-in user's id, refreshed from the preference "uid" whenever a screen resumes. */
    public static String Uid;
    /** The user loaded by the "my" page. */
    public static UserBean user;
    /** JSON array of the shop's advertisements; "" while there is none. */
    public static String adJson = "";

    public static final String Logo = "http://img.shop.example/logo.png";

    /** The user's position. */
    public static double longitude = 121.413936;
    public static double latitude = 31.211719;

    /** Page size of the paged lists. */
    public static final int offset = 10;

    /** The hours that can be booked, one slot each. */
    public static final int[] times = {9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    /** Preference keys of the chat user's name, avatar and id. */
    public static final String hs_name = "hs_name";
    public static final String hs_avatar = "hs_avatar";
    public static final String hs_Id = "hs_Id";

    /** The short-video service's account and storage. */
    public static final String appKey_qupai = "YOUR_QUPAI_KEY";
    public static final String appSecret_qupai = "YOUR_QUPAI_SECRET";
    public static final String spaceName_qupai = "huasenji";
    public static final String domain_qupai = "http://media.example/";
}
