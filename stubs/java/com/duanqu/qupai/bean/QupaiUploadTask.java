// Stand-in for Qupai's QupaiUploadTask (the short-video cloud can't be had here): one video and its
// thumbnail to upload into a space.
package com.duanqu.qupai.bean;

import java.io.File;

public class QupaiUploadTask {
    public final String taskId;
    public final File video, thumbnail;

    public QupaiUploadTask(String taskId, File video, File thumbnail) {
        this.taskId = taskId;
        this.video = video;
        this.thumbnail = thumbnail;
    }
}
