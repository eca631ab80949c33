package com.ld.sdk.account.api;

/** What a game hears of LdSdkManger.init: 1000 when the SDK is ready. */
public interface InitCallBack {
    void callback(int code, String msg);
}
