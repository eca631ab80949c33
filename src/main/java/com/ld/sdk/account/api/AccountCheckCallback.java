/*
 * Serves both steps of an account check: first as the listener for init's result, then as the
 * listener for the check request it sends. A failed init gives 2002 and sends nothing. The answer
 * goes through AccountMgr.handleCheckResult; when that returns false nothing more is reported
 * here, otherwise status 1 becomes 1000 and anything else 1001.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

/** Once init is done, asks whether an account with info's user name exists (1000) or not. */
class AccountCheckCallback implements RequestListener, ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;
    final AccountInfo info;

    AccountCheckCallback(AccountMgr owner, RequestListener listener, AccountInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void callback(int status, String message) {
        if (status == 1000) {
            ApiClient.getInstance(owner.context).checkAccount(info.userName, this);
        } else {
            listener.callback(2002, "用户未初始化！");
        }
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "check");
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }
        listener.callback(result.status == 1 ? 1000 : 1001, result.msg);
    }
}
