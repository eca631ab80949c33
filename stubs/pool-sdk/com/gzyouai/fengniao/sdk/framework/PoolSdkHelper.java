// Stand-in for the channel SDK a game ships (com.gzyouai.fengniao.sdk.framework, not served by any
// registry): a plain sign-in with the members this library calls. Login signs in the user that the
// system property pool.openId names (a timestamp and a sign computed from both), and fails when it
// names none; a role report is answered with the role's values; the game channel id is the
// property pool.gameChannelId.
package com.gzyouai.fengniao.sdk.framework;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PoolSdkHelper {

    public static void login(String custom, PoolLoginListener listener) {
        String openId = System.getProperty("pool.openId", "");
        if (openId.isEmpty()) {
            listener.onLoginFailed("no user signed in");
            return;
        }
        PoolLoginInfo info = new PoolLoginInfo();
        info.userType = "0";
        info.openID = openId;
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        info.serverSign = sign(openId + info.timestamp);
        listener.onLoginSuccess(info);
    }

    public static void submitRoleData(PoolRoleInfo roleInfo, PoolRoleListener listener) {
        listener.onRoleDataSuccess(roleInfo.verboseInfo());
    }

    public static String getGameChannelId() {
        return System.getProperty("pool.gameChannelId", "");
    }

    static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
