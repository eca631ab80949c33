package com.ld.sdk.account.api;

/** What a game hears of the real-name dialog: 1000 with "true" for an adult. */
public interface VerifyIdCardListener {
    void callback(int code, String msg);
}
