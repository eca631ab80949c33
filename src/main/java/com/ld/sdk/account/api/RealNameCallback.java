/*
 * Handles the reply to a real-name check, read from the "verify" section. On success it copies the
 * card number and real name from the request, and the adult flag from the reply, into the owner's
 * session. It then reports that flag.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

class RealNameCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;
    final AccountInfo info;

    RealNameCallback(AccountMgr owner, RequestListener listener, AccountInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "verify");
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }
        if (result == null) {
            listener.callback(1001, "网络异常！");
            return;
        }
        if (result.status == 1) {
            // With no session the update is skipped, but success is still reported.
            if (owner.session != null) {
                owner.session.cardId = info.card;
                owner.session.realName = info.realName;
                owner.session.isAdult = result.isAdult;
            }
            // On success the message is the adult flag as text, "true" or "false", and not the
            // server message.
            listener.callback(1000, result.isAdult + "");
        } else {
            listener.callback(1001, result.msg);
        }
    }
}
