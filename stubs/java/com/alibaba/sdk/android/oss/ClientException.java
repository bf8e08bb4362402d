// Stand-in for the Alibaba OSS SDK's ClientException: the upload could not be sent.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
