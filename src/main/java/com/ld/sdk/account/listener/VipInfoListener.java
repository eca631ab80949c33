/*
 * Receives one VIP text; VipCallback passes either the message or a failure text.
 */
package com.ld.sdk.account.listener;

public interface VipInfoListener {
    void callback(String vipInfo);
}
