// Stand-in for Qupai's UploadService (the short-video cloud can't be had here): an upload sends the
// video and its thumbnail on a worker thread by HTTP PUT to the space's domain, as <name>.mp4 and
// <name>.jpg, where the stand-in server keeps and serves them; it reports its progress in bytes and
// completes with that name (the video file's name without its extension); callbacks run on the main
// thread. A task without its files or an access token is refused, as the SDK does.
package com.duanqu.qupai.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duanqu.qupai.bean.QupaiUploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadService {
    /** The domain the space's files are served from, as the space is set up (the app's Constant.domain_qupai). */
    private static final String DOMAIN = "http://media.example/";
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
                String name = task.video.getName().replaceFirst("\\.[^.]*$", "");
                try {
                    for (File file : new File[]{task.video, task.thumbnail}) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(DOMAIN + name
                                + (file == task.video ? ".mp4" : ".jpg")).openConnection();
                        connection.setRequestMethod("PUT");
                        connection.setDoOutput(true);
                        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                final long uploaded = done;
                                main.post(() -> target.onUploadProgress(task.taskId, uploaded, total));
                            }
                        }
                        if (connection.getResponseCode() / 100 != 2) {
                            throw new IOException("upload refused: HTTP " + connection.getResponseCode());
                        }
                    }
                    main.post(() -> target.onUploadComplte(task.taskId, 200, name));
                } catch (final IOException e) {
                    main.post(() -> target.onUploadError(task.taskId, 500, e.toString()));
                }
            }
        }.start();
    }
}
