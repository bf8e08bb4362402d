// Stand-in for Qupai's AuthService (the short-video cloud can't be had here): an authorisation with a
// key, a secret and a space answers, on the main thread, a new access token for that space; a missing
// key, secret or space is refused.
package com.duanqu.qupai.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class AuthService {
    private static final AuthService instance = new AuthService();
    private QupaiAuthListener listener;

    public static AuthService getInstance() {
        return instance;
    }

    public void setQupaiAuthListener(QupaiAuthListener listener) {
        this.listener = listener;
    }

    public void startAuth(Context context, final String appKey, final String appSecret, final String space) {
        final QupaiAuthListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) return;
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(space)) {
                    target.onAuthError(401, "missing key, secret or space");
                } else {
                    target.onAuthComplte(200, space + "-" + UUID.randomUUID().toString().replace("-", ""));
                }
            }
        });
    }
}
