// Stand-in for the Alibaba OSS client interface (the cloud storage can't be had here).
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public interface OSS {
    void putObject(PutObjectRequest request) throws ClientException, ServiceException;
}
