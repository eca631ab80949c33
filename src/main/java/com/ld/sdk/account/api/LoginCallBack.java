package com.ld.sdk.account.api;

import com.ld.sdk.LdUserInfo;

/** What a game hears of a login: 1000 with the user, else the code and reason. */
public interface LoginCallBack {
    void callback(int code, String msg, LdUserInfo userInfo);
}
