/*
 * Public methods only choose an endpoint and pair parameter names with values. post handles the
 * threading and request the HTTP work, so encoding, timeouts and error handling live in one place.
 * The singleton's only state is its main-thread Handler; the context given to getInstance is not
 * kept. Most calls go to the host URL plus an action name, while getLdqInfo, loginWithSession and
 * fetchGameTask use other URLs.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.GameInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One method per server call. Each posts its values as a form to the URL ConfigStore holds for it,
 * on TaskExecutor, and hands the answer text to its listener on the main thread ("" when the
 * request fails).
 */
public class ApiClient {
    private static ApiClient instance;
    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread made the call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * For example, a host URL ending in /api and the action "login" give .../api/login.
     */
    private static String host(String action) {
        return ConfigStore.getInstance().getHostUrl() + "/" + action;
    }

    void post(final String url, final ResponseListener l, final String... params) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The request blocks this worker thread; only the listener call is moved to the
                // main thread.
                final String text = request(url, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onResponse(text);
                    }
                });
            }
        });
    }

    /** Posts params (name, value, name, value, …); the answer text, "" when the request fails. */
    static String request(String url, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            // Params go in pairs, and a trailing unpaired name is dropped. Names are sent as given
            // and values URL-encoded in UTF-8, with null as empty: ("username", "a b", "code",
            // null) gives username=a+b&code=.
            for (int i = 0; i + 1 < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 seconds to connect and 10 per read, so an unresponsive server ends in "" instead
            // of a stuck worker.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // Any exception, including the one getInputStream throws for an HTTP error status,
            // becomes "" for the listener to handle.
            return read(conn);
        } catch (Exception e) {
            return "";
        }
    }

    static String read(HttpURLConnection conn) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            // Collects bytes until the stream ends, then decodes the whole body as UTF-8, so
            // multi-byte characters split across buffers stay intact.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    public void init(String gameId, String channelId, String sunChannelId, String appSecret, ResponseListener l) {
        post(host("init"), l, "gameid", gameId, "channel", channelId, "subchannel", sunChannelId, "appsecret", appSecret);
    }

    public void login(String userName, String password, String loginInfo, ResponseListener l) {
        post(host("login"), l, "username", userName, "password", password, "logininfo", loginInfo);
    }

    public void quickLogin(String phone, String code, ResponseListener l) {
        post(host("quicklogin"), l, "phone", phone, "code", code);
    }

    public void fastRegister(ResponseListener l) {
        // Sends no parameters, so the body is empty.
        post(host("fastreg"), l);
    }

    public void checkAccount(String userName, ResponseListener l) {
        post(host("check"), l, "username", userName);
    }

    public void getAccountInfo(String userName, String password, ResponseListener l) {
        post(host("accountinfo"), l, "username", userName, "password", password);
    }

    public void getUserProfile(String userName, ResponseListener l) {
        post(host("profile"), l, "username", userName);
    }

    public void sendVerifyCode(String phone, VerifyCodeType type, String sessionId, ResponseListener l) {
        // The code type is sent as its enum constant name.
        post(host("sendcode"), l, "phone", phone, "type", type.name(), "sessionid", sessionId);
    }

    public void verifyPhoneCode(String phone, String sessionId, String code, ResponseListener l) {
        post(host("verifyphone"), l, "phone", phone, "sessionid", sessionId, "code", code);
    }

    public void changePhoneCode(String phone, String sessionId, String code, ResponseListener l) {
        post(host("changephone"), l, "phone", phone, "sessionid", sessionId, "code", code);
    }

    public void unbindAccount(String bindKey, String sessionId, String sign, ResponseListener l) {
        // The bind key is sent under the name "code".
        post(host("unbind"), l, "code", bindKey, "sessionid", sessionId, "sign", sign);
    }

    public void updateNickName(String nickName, String sign, String sessionId, ResponseListener l) {
        post(host("nickname"), l, "nickname", nickName, "sign", sign, "sessionid", sessionId);
    }

    public void changePassword(String sessionId, String sign, String oldPassword, String password, ResponseListener l) {
        post(host("password"), l, "sessionid", sessionId, "sign", sign, "oldpassword", oldPassword, "password", password);
    }

    public void verifyRealName(String userId, String type, String card, String realName, ResponseListener l) {
        post(host("realname"), l, "uid", userId, "type", type, "card", card, "realname", realName);
    }

    public void queryOrder(String orderId, String sessionId, String sign, ResponseListener l) {
        post(host("order"), l, "orderid", orderId, "sessionid", sessionId, "sign", sign);
    }

    public void getMessages(String sessionId, String sign, ResponseListener l) {
        post(host("messages"), l, "sessionid", sessionId, "sign", sign);
    }

    public void getVipInfo(String sessionId, String sign, ResponseListener l) {
        post(host("vip"), l, "sessionid", sessionId, "sign", sign);
    }

    public void refreshSession(String sessionId, String sign, ResponseListener l) {
        post(host("refresh"), l, "sessionid", sessionId, "sign", sign);
    }

    public void getLdBit(String sessionId, String sign, ResponseListener l) {
        post(host("ldbit"), l, "sessionid", sessionId, "sign", sign);
    }

    public void getLdBitDetails(String sessionId, String sign, String type, ResponseListener l) {
        post(host("ldbitdetails"), l, "sessionid", sessionId, "sign", sign, "type", type);
    }

    public void getAccountData(String packageName, String sessionId, String sign, ResponseListener l) {
        post(host("account"), l, "package", packageName, "sessionid", sessionId, "sign", sign);
    }

    public void submitGameInfo(String sessionId, GameInfo info, ResponseListener l) {
        post(host("entergame"), l, "sessionid", sessionId, "serverid", info.serverId, "servername", info.serverName,
                "roleid", info.roleId, "rolename", info.roleName, "rolelevel", info.roleLevel);
    }

    public void submitFeedback(String phone, String text, ResponseListener l) {
        post(host("feedback"), l, "phone", phone, "text", text);
    }

    public void getUserInfo(String sessionId, ResponseListener l) {
        post(host("usertoken"), l, "sessionid", sessionId);
    }

    public void getLdqInfo(ResponseListener l) {
        // Uses the welfare URL, not the host URL.
        post(ConfigStore.getInstance().getWelfareUrl() + "/ldq", l);
    }

    public void fetchGameTask(String url, String userId, String gameId, String taskId, ResponseListener l) {
        // Posts to the URL the caller gives, not one from ConfigStore.
        post(url, l, "uid", userId, "gameid", gameId, "taskid", taskId);
    }

    public void loginWithSession(String sessionId, String userName, String nickName, String avatarUrl, String sign, ResponseListener l) {
        // Goes to the sync URL's /sync path; DefaultSdkApi.init sets that URL to the same server
        // as the host.
        post(ConfigStore.getInstance().getSyncUrl() + "/sync", l, "sessionid", sessionId, "username", userName,
                "nickname", nickName, "avatar", avatarUrl, "sign", sign);
    }

    public void createOrder(String sessionId, String sign, String amount, String productName, String cpOrderId, ResponseListener l) {
        post(host("createorder"), l, "sessionid", sessionId, "sign", sign, "amount", amount, "product", productName, "cporder", cpOrderId);
    }

    public void pay(String orderId, String appId, String appKey, String payWay, String userId, String money, String extension, String couponId, ResponseListener l) {
        // Null values, such as a recharge's missing order id, are sent as empty strings.
        post(host("pay"), l, "orderid", orderId, "appid", appId, "appkey", appKey, "payway", payWay, "uid", userId, "money", money,
                "extension", extension, "couponid", couponId);
    }
}
