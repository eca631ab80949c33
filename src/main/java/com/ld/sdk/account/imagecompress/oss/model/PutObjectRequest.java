package com.ld.sdk.account.imagecompress.oss.model;

/** One file being uploaded under an object key (its folder and name). */
public class PutObjectRequest {
    public final String objectKey;
    public final String uploadFilePath;

    public PutObjectRequest(String objectKey, String uploadFilePath) {
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }
}
