// Stand-in for the Alibaba OSS client (the cloud storage can't be had here). putObject sends the file by
// HTTP PUT to <endpoint>/<bucket>/<key>, where the stand-in server keeps it and serves it back.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSClient implements OSS {
    private final String endpoint;

    public OSSClient(Context context, String endpoint) {
        // This stub ignores the context, which the real client keeps.
        this.endpoint = endpoint;
    }

    @Override
    public void putObject(PutObjectRequest request) throws ClientException, ServiceException {
        HttpURLConnection connection;
        try {
            // This stub sends an unsigned PUT; the real OSS client signs each request with its
            // credentials.
            connection = (HttpURLConnection) new URL(endpoint + "/" + request.getBucketName() + "/"
                    + request.getObjectKey()).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            try (InputStream in = new FileInputStream(request.getUploadFilePath());
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            throw new ClientException(e.toString());
        }
        int status;
        try {
            status = connection.getResponseCode();
        } catch (Exception e) {
            throw new ClientException(e.toString());
        }
        if (status / 100 != 2) {
            throw new ServiceException("upload refused: HTTP " + status);
        }
    }
}
