package com.zalbenia.huasenji.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * All calls to the backend: JSON bodies posted, and plain GETs to the outside services.
 */
public class HttpUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        /** Each call gets its own context over the client's: calls made at once would otherwise take each
         * other's connection from the one shared context, and fail before they are sent. */
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest request,
                                            String contentType, ResponseHandlerInterface handler, Context context) {
            return super.sendRequest(httpClient, new BasicHttpContext(httpContext), request, contentType, handler, context);
        }
    };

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
