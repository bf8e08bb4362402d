// Stand-in for Qupai's QupaiService (the recorder can't be had here): keeps the session the app sets
// up and opens the stand-in recorder screen, whose result comes back to the caller's
// onActivityResult under the request code given.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.RecorderActivity;

public class QupaiService {
    private VideoSessionCreateInfo createInfo;
    private ProjectOptions projectOptions;

    QupaiService() {
    }

    public void initRecord(VideoSessionCreateInfo createInfo, ProjectOptions projectOptions, UISettings uiSettings) {
        this.createInfo = createInfo;
        this.projectOptions = projectOptions;
    }

    public void showRecordPage(Activity activity, int requestCode, boolean showGuide) {
        activity.startActivityForResult(new Intent(activity, RecorderActivity.class)
                .putExtra(RecorderActivity.EXTRA_WIDTH, projectOptions.videoWidth)
                .putExtra(RecorderActivity.EXTRA_HEIGHT, projectOptions.videoHeight)
                .putExtra(RecorderActivity.EXTRA_THUMBNAILS, createInfo.thumbnailExportOptions.count), requestCode);
    }
}
