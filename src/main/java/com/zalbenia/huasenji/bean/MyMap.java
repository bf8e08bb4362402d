/*
 * Builds a string-keyed map that already holds five entries, so callers can add request-specific
 * keys afterwards.
 */
package com.zalbenia.huasenji.bean;

import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.SecretUtil;

import java.util.HashMap;

public class MyMap extends HashMap<String,Object>{
    public MyMap() {
        // Read once so that the timestamp, token and uinfo entries all derive from the same value.
        Long timestamp = SecretUtil.getCurrTime();
        put("appid", "YOUR_APP_ID");
        put("timestamp",timestamp);
        put("token", SecretUtil.getToken(timestamp));
        put("uinfo", SecretUtil.getSession(timestamp));
        put("uid", Constant.Uid);
    }


}
