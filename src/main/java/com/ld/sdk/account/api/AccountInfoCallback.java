/*
 * Waits for init's result as a RequestListener. On 1000 it requests the account info with the
 * stored name and password and, as that request's ResponseListener, passes the parsed TokenResult
 * to AccountMgr.handleTokenResult. Any other init code gives 2002 and sends nothing.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.TokenResult;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

/** Once init is done, looks up the account's user id by name and password. */
class AccountInfoCallback implements RequestListener, ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;
    final AccountInfo info;

    AccountInfoCallback(AccountMgr owner, RequestListener listener, AccountInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void callback(int status, String message) {
        if (status == 1000) {
            ApiClient.getInstance(owner.context).getAccountInfo(info.userName, info.password, this);
        } else {
            listener.callback(2002, "用户未初始化！");
        }
    }

    @Override
    public void onResponse(String response) {
        owner.handleTokenResult(TokenResult.parse(response), listener);
    }
}
