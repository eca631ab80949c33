package com.ld.sdk.account.api;

/** Takes a server answer's text on the main thread; "" when the request failed. */
public interface ResponseListener {
    void onResponse(String response);
}
