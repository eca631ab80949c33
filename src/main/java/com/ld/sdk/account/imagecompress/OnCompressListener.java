/*
 * ImageCompressor calls onStart first, then onSuccess or onError.
 */
package com.ld.sdk.account.imagecompress;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable throwable);
}
