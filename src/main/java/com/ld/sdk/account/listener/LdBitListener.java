/*
 * Receives a result code together with the ldbit value as text.
 */
package com.ld.sdk.account.listener;

public interface LdBitListener {
    void callback(int code, String ldbit);
}
