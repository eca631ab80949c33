/*
 * Robolectric tests that start the SDK on a real Activity and WebView and call the
 * GameExposedJsApi object the WebView got. Answers are checked in one of two ways. Asynchronous
 * answers are read back from the last JavaScript the WebView evaluated. Bridge answers and role
 * reports are read from the log tags GamePluginCallbackContext and GameRoleDataPlugin. The tests
 * cover role data, login success, failure and cancel, calls no plugin serves, and malformed input.
 */
package com.prinetro.fire233.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinetro.fire233.sdk.plugin.GameExposedJsApi;
import com.prinetro.fire233.sdk.plugin.ext.login.HuoshuLoginHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameSDKAndroidTest {

    private Activity activity;
    private WebView webView;
    private GameExposedJsApi api;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
        GameSDKAndroid.init(activity, webView);
        // The test drives the same object the page would reach as window.GameSDKAndroid.
        api = (GameExposedJsApi) shadowOf(webView).getJavascriptInterface(GameSDKAndroid.JS_INTERFACE_NAME);
    }

    @After
    public void tearDown() {
        // The login test sets these properties; clearing them keeps the failure test, which
        // expects code 1, from seeing a signed-in user.
        System.clearProperty("pool.openId");
        System.clearProperty("pool.gameChannelId");
    }

    /** The argument the page's callback function was called with. */
    private JsonObject lastCallback(String name) {
        // onPostResult evaluates name(quoted string), so dropping "name(" and ")" leaves a JSON
        // string literal. Parsing it gives the payload text, which is parsed again as an object;
        // for example, loginCallback("{\"code\":0}") gives {"code":0}.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(name + "("));
        String arg = JsonParser.parseString(js.substring(name.length() + 1, js.length() - 1)).getAsString();
        return JsonParser.parseString(arg).getAsJsonObject();
    }

    private String roleLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameRoleDataPlugin")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void submitRoleDataReachesTheChannelSdk() throws Exception {
        api.submitRoleData("{\"roleID\":\"r7\",\"roleName\":\"Ann\",\"serverID\":\"s2\",\"roleLevel\":\"12\"}", "enterServer");
        String log = roleLog();
        // The logged map lists the fields in HuoshuRoleData order, shows roleSex as null when the
        // page did not send it, and ends with the call type.
        assertTrue(log, log.contains("onRoleDataSuccess:{roleID=r7, roleLevel=12, roleSex=null, roleName=Ann, serverID=s2"));
        assertTrue(log, log.contains("callType=enterServer}"));
    }

    @Test
    public void showLoginViewAnswersLoginCallbackWithTheSignedInUser() throws Exception {
        // These properties supply the signed-in user; the answer is expected to carry them, along
        // with code 0 and a serverSign 32 characters long.
        System.setProperty("pool.openId", "user-42");
        System.setProperty("pool.gameChannelId", "77");
        api.showLoginView();
        JsonObject data = lastCallback("loginCallback");
        assertEquals("user-42", data.get("openId").getAsString());
        assertEquals(0, data.get("code").getAsInt());
        assertEquals("1", data.get("isAndroid").getAsString());
        assertEquals("77", data.get("gamechannelid").getAsString());
        assertEquals("0", data.get("userType").getAsString());
        assertEquals(32, data.get("serverSign").getAsString().length());
    }

    @Test
    public void loginFailureAndCancelSendTheH5appPayload() throws Exception {
        // Without the properties the login answers with code 1, and a cancel through
        // HuoshuLoginHandler answers with code 2; both carry _from h5app.
        api.showLoginView();
        JsonObject fail = lastCallback("loginCallback");
        assertEquals("h5app", fail.get("_from").getAsString());
        assertEquals(1, fail.get("code").getAsInt());

        new HuoshuLoginHandler(activity, null).onHuoshuLoginCancel("closed");
        JsonObject cancel = lastCallback("loginCallback");
        assertEquals("h5app", cancel.get("_from").getAsString());
        assertEquals(2, cancel.get("code").getAsInt());
    }

    @Test
    public void callsNoPluginServesGetTheBridgeFailure() throws Exception {
        // The log is cleared first so entry 0 is this call's answer, which GameBridge gives when
        // no plugin is registered for App.backToApp.
        ShadowLog.clear();
        api.backToApp();
        assertTrue(ShadowLog.getLogsForTag("GamePluginCallbackContext").get(0).msg.contains("\"msg\":\"no plugin for App.backToApp\""));

        // checkInterface returns the packaged answer directly, and code 1 marks the bridge's error
        // result.
        JsonObject sync = JsonParser.parseString(api.checkInterface()).getAsJsonObject();
        assertEquals(1, sync.get("code").getAsInt());
    }

    @Test
    public void malformedRoleJsonAndUnknownActionsAreAnsweredNotThrown() throws Exception {
        ShadowLog.clear();
        // The JsonSyntaxException from the bad role JSON is caught by GameBridge and answered as
        // "RoleData.submitRoleData failed", so no role report is logged.
        api.submitRoleData("{not json", "levelUp");
        api.pageConfig("{}");
        String answers = ShadowLog.getLogsForTag("GamePluginCallbackContext").toString();
        assertTrue(answers, answers.contains("RoleData.submitRoleData failed: com.google.gson.JsonSyntaxException"));
        assertTrue(answers, answers.contains("no plugin for Info.pageInfo"));
        assertFalse(roleLog().contains("onRoleDataSuccess"));
    }
}
