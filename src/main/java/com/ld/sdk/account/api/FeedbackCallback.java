/*
 * Reads a feedback answer under the "feedback" key and, once the manager's check passes, maps
 * status 1 to 1000 and any other status to 1001, with the server's message in both cases.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.RequestListener;

class FeedbackCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;

    FeedbackCallback(AccountMgr owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "feedback");
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }
        listener.callback(result.status == 1 ? 1000 : 1001, result.msg);
    }
}
