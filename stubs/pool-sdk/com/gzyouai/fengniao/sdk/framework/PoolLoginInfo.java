// Stand-in for the channel SDK a game ships (not served by any registry): see PoolSdkHelper.
package com.gzyouai.fengniao.sdk.framework;

/** The signed-in user as the channel SDK reports it. */
public class PoolLoginInfo {
    String userType;
    String timestamp;
    String serverSign;
    String openID;

    public String getUserType() {
        return userType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getServerSign() {
        return serverSign;
    }

    public String getOpenID() {
        return openID;
    }
}
