/*
 * Reports the result of a user-token request, read from the "usertoken" section: 1000 with the
 * server message on status 1, and 1001 otherwise.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.RequestListener;

class TokenCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;

    TokenCallback(AccountMgr owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "usertoken");
        // Unlike most callbacks here it skips handleCheckResult, so every reply reaches the
        // listener.
        if (result == null) {
            listener.callback(1001, "网络异常！");
            return;
        }
        if (result.status == 1) {
            listener.callback(1000, result.msg);
        } else {
            listener.callback(1001, result.msg);
        }
    }
}
