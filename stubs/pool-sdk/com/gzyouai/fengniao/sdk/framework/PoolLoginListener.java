// Stand-in for the channel SDK a game ships (not served by any registry): see PoolSdkHelper.
package com.gzyouai.fengniao.sdk.framework;

public interface PoolLoginListener {
    void onLoginSuccess(PoolLoginInfo loginInfo);

    void onLoginFailed(String message);
}
