/*
 * Serves the page's "Login" service: pluginInitialize registers showLoginView with
 * GamePluginConfig, and execute hands that action to a HuoshuLoginHandler built from the plugin's
 * activity and the call's context. Any other action falls through to GamePlugin's error answer.
 */
package com.prinetro.fire233.sdk.plugin;

import com.prinetro.fire233.sdk.plugin.core.GamePlugin;
import com.prinetro.fire233.sdk.plugin.core.GamePluginCallbackContext;
import com.prinetro.fire233.sdk.plugin.ext.login.HuoshuLoginHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The "Login" service: showLoginView signs in through the channel SDK, whose result reaches the
 * page's loginCallback.
 */
public class GameLoginPlugin extends GamePlugin {

    @Override
    public void pluginInitialize() {
        List<String> actionList = new ArrayList<>();
        actionList.add("showLoginView");
        // Called inside GamePluginConfig.addPlugin, which sets the plugin being registered, so
        // this action maps to this instance.
        GamePluginConfig.registerAction("Login", actionList);
    }

    @Override
    public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals("showLoginView")) {
            // The handler receives callbackContext, so the login answer goes through it, while
            // true only reports that the action was handled.
            new HuoshuLoginHandler(activity, callbackContext).login();
            return true;
        }
        return super.execute(action, rawArgs, callbackContext);
    }
}
