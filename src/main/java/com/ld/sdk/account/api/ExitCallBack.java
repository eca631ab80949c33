/*
 * A callback with two no-argument outcomes, onExit and onCancel; an implementer handles whichever
 * one is called.
 */
package com.ld.sdk.account.api;

public interface ExitCallBack {
    void onExit();

    void onCancel();
}
