package com.ld.sdk.account.listener;

/** code 1: msg is the uploaded image's URL; any other code: msg says why it failed. */
public interface UploadImageListener {
    void callBack(int code, String msg);
}
