package com.zalbenia.huasenji.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

/**
 * All calls to the backend: JSON bodies posted, and plain GETs to the outside services.
 */
public class HttpUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(15000);
    }

    public static void post(Context context, String url, HttpEntity entity, ResponseHandlerInterface handler) {
        client.post(context, url, entity, "application/json", handler);
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }
}
