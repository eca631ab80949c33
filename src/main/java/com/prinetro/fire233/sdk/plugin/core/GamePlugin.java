package com.prinetro.fire233.sdk.plugin.core;

import android.app.Activity;

import org.json.JSONException;

/**
 * A native service that page calls reach through GameBridge. pluginInitialize registers the
 * actions it serves with GamePluginConfig.
 */
public abstract class GamePlugin {

    protected final String TAG = getClass().getSimpleName();
    protected Activity activity;

    public abstract void pluginInitialize();

    /**
     * Answers an action the plugin does not serve with an error and returns false.
     */
    public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
        callbackContext.sendPluginResult(new GamePluginResult(GamePluginResult.Status.ERROR, "unknown action: " + action, null, null));
        return false;
    }
}
