package com.ld.sdk.account.listener;

/** tasks: the JSON array of tasks the server listed. */
public interface GameTaskListener {
    void callback(int code, String msg, String tasks);
}
