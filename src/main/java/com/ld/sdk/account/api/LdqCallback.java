/*
 * Reads an answer under the "ldq" key and lets the manager's check answer through an adapter onto
 * LDQInfoListener. It then maps server status 1 to 1000 and any other status to 1001, with the
 * server's message as the text in both cases.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.RequestListener;

class LdqCallback implements ResponseListener {
    final AccountMgr owner;
    final LDQInfoListener listener;

    LdqCallback(AccountMgr owner, LDQInfoListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "ldq");
        if (!owner.handleCheckResult(result, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                listener.callback(code, msg);
            }
        })) {
            return;
        }
        listener.callback(result.status == 1 ? 1000 : 1001, result.msg);
    }
}
