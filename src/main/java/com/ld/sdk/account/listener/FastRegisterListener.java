/*
 * Receives a code and message together with a user name and password.
 */
package com.ld.sdk.account.listener;

public interface FastRegisterListener {
    void callback(int code, String msg, String userName, String password);
}
