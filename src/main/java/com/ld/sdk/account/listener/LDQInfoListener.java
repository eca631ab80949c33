/*
 * Receives a result code together with one info text.
 */
package com.ld.sdk.account.listener;

public interface LDQInfoListener {
    void callback(int code, String info);
}
