package com.ld.sdk.account.listener;

/** details: the JSON array of entries the server listed. */
public interface LdBitDetailsListener {
    void callback(int code, String msg, String details);
}
