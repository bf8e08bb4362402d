// Stand-in for the Alibaba OSS SDK's ServiceException: the storage refused the upload.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
