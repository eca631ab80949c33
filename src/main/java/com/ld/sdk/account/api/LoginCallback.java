/*
 * Acts as the second step of a login. It receives the outcome of an earlier request and, on 1000,
 * checks the credentials and sends the login request through ApiClient, wrapping itself in a
 * LoginRequestListener. Any other status reaches the login listener as 2002.
 */
package com.ld.sdk.account.api;

import android.text.TextUtils;

import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.NoticeListener;
import com.ld.sdk.account.listener.RequestListener;

class LoginCallback implements RequestListener {
    final AccountMgr owner;
    final AccountInfo info;
    final LoginListener loginListener;
    final NoticeListener noticeListener;

    LoginCallback(AccountMgr owner, AccountInfo info, LoginListener loginListener, NoticeListener noticeListener) {
        this.owner = owner;
        this.info = info;
        this.loginListener = loginListener;
        this.noticeListener = noticeListener;
    }

    @Override
    public void callback(int status, String message) {
        if (status == 1000) {
            // A blank user name or password stops here with 1004, so no login request is sent.
            if (TextUtils.isEmpty(info.userName) || TextUtils.isEmpty(info.password)) {
                loginListener.callback(1004, "账号或密码不能为空", null);
                return;
            }
            ApiClient.getInstance(owner.context).login(info.userName, info.password, info.loginInfo, new LoginRequestListener(LoginCallback.this));
        } else {
            // The incoming message is dropped, and every status other than 1000 becomes the same
            // 2002 text.
            loginListener.callback(2002, "用户未初始化！", null);
        }
    }
}
