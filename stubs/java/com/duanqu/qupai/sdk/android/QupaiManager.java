// Stand-in for Qupai's QupaiManager (the recorder plug-in can't be had here): gives the one recorder
// service of the app.
package com.duanqu.qupai.sdk.android;

import android.content.Context;

public class QupaiManager {
    private static final QupaiService service = new QupaiService();

    public static QupaiService getQupaiService(Context context) {
        return service;
    }
}
