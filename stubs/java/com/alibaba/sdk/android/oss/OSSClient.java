/*
 * Stand-in for the object storage SDK's client, which needs the cloud service and its keys: it
 * stores each object in a local folder (files/oss/<bucket>/<key>) and answers that file's URL.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OSSClient implements OSS {
    private final File root;

    /**
     * Ignores endpoint and credentials, which the real client uses to sign and send requests.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        root = new File(context.getFilesDir(), "oss");
    }

    @Override
    public void putObject(PutObjectRequest request) throws ClientException {
        File target = objectFile(request.getBucketName(), request.getObjectKey());
        try {
            target.getParentFile().mkdirs();
            Files.copy(new File(request.getUploadFilePath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ClientException("upload failed: " + request.getUploadFilePath(), e);
        }
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return objectFile(bucketName, objectKey).toURI().toString();
    }

    private File objectFile(String bucketName, String objectKey) {
        return new File(new File(root, bucketName), objectKey);
    }
}
