package com.ld.sdk.account.api;

/** Hands the login answer of a LoginCallback to AccountMgr.processLoginResult. */
class LoginRequestListener implements ResponseListener {
    final LoginCallback callback;

    LoginRequestListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        callback.owner.processLoginResult(response, callback.info, callback.loginListener, callback.noticeListener);
    }
}
