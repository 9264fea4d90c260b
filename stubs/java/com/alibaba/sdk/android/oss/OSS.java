/*
 * Stand-in for the object storage SDK's client interface: the calls the app makes.
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public interface OSS {
    void putObject(PutObjectRequest request) throws ClientException, ServiceException;

    String presignPublicObjectURL(String bucketName, String objectKey);
}
