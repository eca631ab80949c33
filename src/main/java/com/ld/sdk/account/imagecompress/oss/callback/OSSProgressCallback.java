/*
 * Reports a request's progress as currentSize out of totalSize.
 */
package com.ld.sdk.account.imagecompress.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
