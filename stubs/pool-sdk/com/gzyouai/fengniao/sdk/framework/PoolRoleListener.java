// Stand-in for the channel SDK a game ships (not served by any registry): see PoolSdkHelper.
package com.gzyouai.fengniao.sdk.framework;

public interface PoolRoleListener {
    void onRoleDataSuccess(String message);
}
