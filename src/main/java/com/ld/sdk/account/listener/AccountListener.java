/*
 * Receives a code and message with the AccountData parsed from an answer.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.account.AccountData;

public interface AccountListener {
    void callback(int code, String msg, AccountData data);
}
