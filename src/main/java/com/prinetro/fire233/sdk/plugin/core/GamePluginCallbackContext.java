package com.prinetro.fire233.sdk.plugin.core;

import com.prinetro.fire233.sdk.util.LOG;

/**
 * Carries one page call's id and takes the answer of the action that runs for it.
 */
public class GamePluginCallbackContext {

    private final String callbackId;
    private GamePluginResult result;

    public GamePluginCallbackContext(String callbackId) {
        this.callbackId = callbackId;
    }

    public void sendPluginResult(GamePluginResult result) {
        this.result = result;
        LOG.i("GamePluginCallbackContext", callbackId + " -> " + result.getPackageResultStr());
    }

    public GamePluginResult getResult() {
        return result;
    }
}
