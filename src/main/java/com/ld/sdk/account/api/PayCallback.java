package com.ld.sdk.account.api;

/** What a game hears of a payment: 1000 paid, 1001 not completed, with the server's order id. */
public interface PayCallback {
    void callback(int code, String msg, String orderId);
}
