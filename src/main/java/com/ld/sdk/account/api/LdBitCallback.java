/*
 * The manager's check runs first, through an adapter onto LdBitListener. On status 1 the value
 * comes from the "ldbit" field and is written to owner.session before the listener hears it, so
 * the session already holds the new value inside that callback; any other status gives 1001.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.RequestListener;

import org.json.JSONObject;

/** Answers 1000 with the LD-bit balance, which the session keeps. */
class LdBitCallback implements ResponseListener {
    final AccountMgr owner;
    final LdBitListener listener;

    LdBitCallback(AccountMgr owner, LdBitListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = new ResultInfo();
        JSONObject json = result.read(response, "ldbit");
        if (!owner.handleCheckResult(result, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                listener.callback(code, msg);
            }
        })) {
            return;
        }
        if (result.status == 1) {
            // optString gives an empty string, not null, when the field is missing.
            owner.session.ldbit = json.optString("ldbit");
            listener.callback(1000, owner.session.ldbit);
        } else {
            listener.callback(1001, result.msg);
        }
    }
}
