package com.prinetro.fire233.sdk.plugin.core;

import android.app.Activity;

import com.prinetro.fire233.sdk.plugin.GamePluginConfig;

import org.json.JSONException;

/**
 * Runs a page call (service, action, callback id, arguments) on the plugin registered for it.
 * A call that no plugin serves, or that its plugin fails, is answered with an error result.
 */
public class GameBridge {

    private final Activity activity;

    public GameBridge(Activity activity) {
        this.activity = activity;
    }

    public void addPlugin(GamePlugin plugin) {
        plugin.activity = activity;
        GamePluginConfig.addPlugin(plugin);
    }

    public void jsExec(String service, String action, String callbackId, String args) {
        jsExecSync(service, action, callbackId, args);
    }

    /**
     * Returns the packaged answer the action gave, or null when it gave none.
     */
    public String jsExecSync(String service, String action, String callbackId, String args) {
        GamePluginCallbackContext callbackContext = new GamePluginCallbackContext(callbackId);
        GamePlugin plugin = GamePluginConfig.getPlugin(service, action);
        try {
            if (plugin == null) {
                fail(callbackContext, "no plugin for " + service + "." + action);
            } else {
                plugin.execute(action, args, callbackContext);
            }
        } catch (JSONException | RuntimeException e) {
            fail(callbackContext, service + "." + action + " failed: " + e);
        }
        GamePluginResult result = callbackContext.getResult();
        return result == null ? null : result.getPackageResultStr();
    }

    private static void fail(GamePluginCallbackContext callbackContext, String message) {
        callbackContext.sendPluginResult(new GamePluginResult(GamePluginResult.Status.ERROR, message, null, null));
    }
}
