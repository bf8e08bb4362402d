// Stand-in for Qupai's UploadService (the short-video cloud can't be had here): an upload reads the
// video and its thumbnail on a worker thread, reports its progress in bytes, and completes with the
// name they are known by in the space (the video file's name without its extension); callbacks run on
// the main thread. A task without its files or an access token is refused, as the SDK does.
package com.duanqu.qupai.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duanqu.qupai.bean.QupaiUploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadService {
    private static final UploadService instance = new UploadService();
    private final Handler main = new Handler(Looper.getMainLooper());
    private QupaiUploadListener listener;

    public static UploadService getInstance() {
        return instance;
    }

    public void setQupaiUploadListener(QupaiUploadListener listener) {
        this.listener = listener;
    }

    public QupaiUploadTask createTask(Context context, String taskId, File video, File thumbnail, String accessToken,
                                      String space, int shareType, String tags, String description) {
        if (video == null || !video.isFile() || thumbnail == null || !thumbnail.isFile()
                || accessToken == null || space == null) {
            throw new IllegalArgumentException("video, thumbnail, access token and space are needed");
        }
        return new QupaiUploadTask(taskId, video, thumbnail);
    }

    public void startUpload(final QupaiUploadTask task) {
        final QupaiUploadListener target = listener;
        new Thread() {
            @Override
            public void run() {
                final long total = task.video.length() + task.thumbnail.length();
                long done = 0;
                try {
                    for (File file : new File[]{task.video, task.thumbnail}) {
                        try (InputStream in = new FileInputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                done += n;
                                final long uploaded = done;
                                main.post(() -> target.onUploadProgress(task.taskId, uploaded, total));
                            }
                        }
                    }
                    String name = task.video.getName().replaceFirst("\\.[^.]*$", "");
                    main.post(() -> target.onUploadComplte(task.taskId, 200, name));
                } catch (final IOException e) {
                    main.post(() -> target.onUploadError(task.taskId, 500, e.toString()));
                }
            }
        }.start();
    }
}
