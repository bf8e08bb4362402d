// Stand-in for Qupai's QupaiUploadListener (the short-video cloud can't be had here): the progress and
// the end of an upload, as the SDK spells them.
package com.duanqu.qupai.upload;

public interface QupaiUploadListener {
    void onUploadProgress(String taskId, long uploadedBytes, long totalBytes);

    void onUploadError(String taskId, int errorCode, String msg);

    void onUploadComplte(String taskId, int responseCode, String responseMessage);
}
