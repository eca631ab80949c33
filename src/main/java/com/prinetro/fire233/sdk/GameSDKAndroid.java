package com.prinetro.fire233.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;

import com.prinetro.fire233.sdk.plugin.GameExposedJsApi;
import com.prinetro.fire233.sdk.plugin.GameLoginPlugin;
import com.prinetro.fire233.sdk.plugin.GameRoleDataPlugin;
import com.prinetro.fire233.sdk.plugin.core.GameBridge;
import com.prinetro.fire233.sdk.plugin.core.GamePluginResult;

import org.json.JSONObject;

/**
 * The start a game calls with its Activity and the WebView of its page: creates the bridge and the
 * plugins and exposes GameExposedJsApi to the page as window.GameSDKAndroid.
 */
public class GameSDKAndroid {

    public static final String JS_INTERFACE_NAME = "GameSDKAndroid";

    private static Activity sActivity;
    private static WebView sWebView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void init(Activity activity, WebView webView) {
        sActivity = activity;
        sWebView = webView;
        GameBridge bridge = new GameBridge(activity);
        bridge.addPlugin(new GameRoleDataPlugin());
        bridge.addPlugin(new GameLoginPlugin());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new GameExposedJsApi(bridge), JS_INTERFACE_NAME);
    }

    /**
     * Calls the page's function {@code name} with the packaged result as a string argument.
     */
    public static void onPostResult(String name, GamePluginResult result) {
        final WebView webView = sWebView;
        if (webView == null) {
            return;
        }
        final String script = name + "(" + JSONObject.quote(result.getPackageResultStr()) + ")";
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
