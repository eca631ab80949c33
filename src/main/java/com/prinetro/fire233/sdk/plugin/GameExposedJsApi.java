/*
 * Exposes Java methods to the page's JavaScript, and each one forwards a single call to
 * GameBridge. A call carries a module name, an action name, a fresh random callback id and one
 * string argument. Methods that return nothing use jsExec. Methods that return a value use
 * jsExecSync and hand its string, or a boolean parsed from it, straight back to the script. Calls
 * with several arguments first pack them into one JSON object string, and the receiving plugin
 * (for example the RoleData module's submitRoleData action) unpacks the same keys.
 */
package com.prinetro.fire233.sdk.plugin;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.prinetro.fire233.sdk.model.ShortCutData;
import com.prinetro.fire233.sdk.plugin.core.GameBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GameExposedJsApi {

    /**
     * Must be non-null, because every exposed method calls through it and the constructor is the
     * only place it is set.
     */
    private GameBridge mBridge;
    private static final String TAG = "GameExposedJsApi";

    public GameExposedJsApi(GameBridge bridge) {
        mBridge = bridge;
    }
    @JavascriptInterface
    public void backToApp() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("App", "backToApp", jsCallBackId, "");
    }

    @JavascriptInterface
    public void logout() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("App", "logout", jsCallBackId, "");
    }

    @JavascriptInterface
    public boolean hasChannelCenter() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        // Boolean.parseBoolean gives true only for the text "true" in any letter case; "1", "yes",
        // an empty string or null all come back as false.
        return Boolean.parseBoolean(mBridge.jsExecSync("App", "hasChannelCenter", jsCallBackId, ""));
    }

    @JavascriptInterface
    public void openChannelCenter() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("App", "openChannelCenter", jsCallBackId, "");
    }


    @JavascriptInterface
    public String checkInterface() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        return mBridge.jsExecSync("App", "checkInterface", jsCallBackId, "");
    }

    @JavascriptInterface
    public String checkPay() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        return mBridge.jsExecSync("Pay", "checkPay", jsCallBackId, "");
    }

    @JavascriptInterface
    public void createShortCut(String name, String url, String logoUrl) throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        ShortCutData data = new ShortCutData();
        data.name = name;
        data.logoUrl = logoUrl;
        data.url = url;
        // By default Gson leaves out fields whose value is null, so a null logoUrl drops the
        // "logoUrl" key from the JSON instead of sending it as null.
        String jsonStr = new Gson().toJson(data);
        mBridge.jsExec("ShortCut", "createShortCut", jsCallBackId, jsonStr);
    }

    @JavascriptInterface
    public void gameInfo(String jsonStr) throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("Info", "gameInfo", jsCallBackId, jsonStr);
    }

    @JavascriptInterface
    public void getTicket() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("Ticket", "getTicket", jsCallBackId, "");
    }

    @JavascriptInterface
    public void goToUrl(String url) throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("App", "goToUrl", jsCallBackId, url);
    }

    @JavascriptInterface
    public void pageConfig(String jsonStr) throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("Info", "pageInfo", jsCallBackId, jsonStr);
    }

    @JavascriptInterface
    public void showLoginView() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("Login", "showLoginView", jsCallBackId, "");
    }

    @JavascriptInterface
    public void showSSOLoginView(String type) throws JSONException {
        Log.e("TEST","showSSOLoginView");
        String jsCallBackId = genRandomCallbackId();
        Log.e("jsCallArgument:",type);
        mBridge.jsExec("SSOLogin", "showSSOLoginView", jsCallBackId, type);
    }

    @JavascriptInterface
    public void showSSOLoginViewWithExt(String type, String extData) throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("type", type);
        argsMap.put("extData", extData);
        // Both strings become string values in one object, so type "x" with extData "{\"a\":1}"
        // becomes {"type":"x","extData":"{\"a\":1}"}. extData stays a quoted string rather than a
        // nested object.
        JSONObject argsJsonObject = new JSONObject(argsMap);
        mBridge.jsExec("SSOLogin", "showSSOLoginViewWithExt", jsCallBackId, argsJsonObject.toString());
    }

    @JavascriptInterface
    public void showShareView(String jsonStr) throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("Share", "showShareView", jsCallBackId, jsonStr);
    }

    @JavascriptInterface
    public void showPayView(String payData, String payType) throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("payData", payData);
        argsMap.put("payType", payType);
        // Uses the same packing as the SSO call, with the keys payData and payType and each value
        // kept as a string.
        JSONObject argsJsonObject = new JSONObject(argsMap);
        mBridge.jsExec("Pay", "showPayView", jsCallBackId, argsJsonObject.toString());
    }

    @JavascriptInterface
    public void submitRoleData(String roleData,String callType) throws JSONException {
        Log.i("jsApi","submitRoleData:" + roleData);
        String jsCallBackId = genRandomCallbackId();
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("roleData", roleData);
        argsMap.put("callType",callType);
        // roleData arrives as a JSON string and is stored as a string value. The RoleData plugin
        // therefore parses twice: once for this wrapper object and again for the role fields
        // inside it.
        JSONObject argsJsonObject = new JSONObject(argsMap);
        mBridge.jsExec("RoleData", "submitRoleData", jsCallBackId, argsJsonObject.toString());
    }

    @JavascriptInterface
    public String getMicroClientInfo() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        return mBridge.jsExecSync("MC","getMicroClientInfo", jsCallBackId, "");
    }

    @JavascriptInterface
    public void onUpdateMicroClient(String data) throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("MC","onUpdateMicroClient", jsCallBackId, data);
    }

    @JavascriptInterface
    public void onClearMicroClientCache(boolean data) throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        // String.valueOf(boolean) sends the literal text "true" or "false" as the argument.
        mBridge.jsExec("MC","onClearMicroClientCache", jsCallBackId, String.valueOf(data));
    }

    @JavascriptInterface
    public void onInstallMicroClient() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("MC","onInstallMicroClient", jsCallBackId, "");
    }

    /**
     * This returns void, so despite its name the script gets no value back from this call
     * directly.
     */
    @JavascriptInterface
    public void isMicroClientXWalkCore() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        mBridge.jsExec("MC","isMicroClientXWalkCore", jsCallBackId, "");
    }

    @JavascriptInterface
    public String getUmengToken() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        return mBridge.jsExecSync("MC","getUmengToken", jsCallBackId, "");
    }

    @JavascriptInterface
    public boolean isSupportForceLogin() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        return Boolean.parseBoolean(mBridge.jsExecSync("MC","isSupportForceLogin", jsCallBackId, ""));
    }

    @JavascriptInterface
    public String getDeviceInfo() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        // String.valueOf turns a null result into the four-character text "null", so the script
        // receives "null" rather than a JavaScript null; getInstalledApp behaves the same way.
        return String.valueOf(mBridge.jsExecSync("MC","getDeviceInfo", jsCallBackId, ""));
    }

    @JavascriptInterface
    public String getInstalledApp() throws JSONException {
        String jsCallBackId = genRandomCallbackId();
        return String.valueOf(mBridge.jsExecSync("MC","getInstalledApp", jsCallBackId, ""));
    }
    /**
     * Builds a 10-character id by drawing each character independently and uniformly from the 36
     * lowercase letters and digits, which gives 36^10 (about 3.7e15) possible ids. Index 0 maps to
     * 'a' and index 35 to '9'.
     */
    private String genRandomCallbackId() {
        String str ="abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for(int i =0 ; i< 10 ; i++){
            int n = random.nextInt(str.length());
            sb.append(str.charAt(n));
        }
        return sb.toString();
    }

}
