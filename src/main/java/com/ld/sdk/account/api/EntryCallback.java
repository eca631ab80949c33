package com.ld.sdk.account.api;

/** What a game hears of enterGame: 0 when the server took the role. */
public interface EntryCallback {
    void callback(int code, String msg);
}
