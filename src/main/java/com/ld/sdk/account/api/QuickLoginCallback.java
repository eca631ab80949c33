package com.ld.sdk.account.api;

import android.text.TextUtils;

import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.NoticeListener;

/**
 * Login with a phone (as the user name) and the SMS code sent for phone login; the server signs in
 * the account of that phone, or registers one for it.
 */
class QuickLoginCallback extends LoginCallback {

    QuickLoginCallback(AccountMgr owner, AccountInfo info, LoginListener loginListener, NoticeListener noticeListener) {
        super(owner, info, loginListener, noticeListener);
    }

    @Override
    public void callback(int status, String message) {
        if (status == 1000) {
            if (TextUtils.isEmpty(info.userName) || TextUtils.isEmpty(info.verifyCode)) {
                loginListener.callback(1004, "手机号或验证码不能为空", null);
                return;
            }
            ApiClient.getInstance(owner.context).quickLogin(info.userName, info.verifyCode, new LoginRequestListener(this));
        } else {
            loginListener.callback(2002, "用户未初始化！", null);
        }
    }
}
