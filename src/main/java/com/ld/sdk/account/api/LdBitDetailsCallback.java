/*
 * Reads an LD-bit detail answer under the "details" key and runs the manager's check through an
 * adapter onto LdBitDetailsListener. It then answers 1000 with the message and the "list" array as
 * JSON text, or 1001 with the message and null.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.RequestListener;

import org.json.JSONObject;

class LdBitDetailsCallback implements ResponseListener {
    final AccountMgr owner;
    final LdBitDetailsListener listener;

    LdBitDetailsCallback(AccountMgr owner, LdBitDetailsListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = new ResultInfo();
        JSONObject json = result.read(response, "details");
        if (!owner.handleCheckResult(result, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                listener.callback(code, msg, null);
            }
        })) {
            return;
        }
        if (result.status == 1) {
            // A missing "list" gives the string "null" through String.valueOf, not a null
            // reference.
            listener.callback(1000, result.msg, String.valueOf(json.optJSONArray("list")));
        } else {
            listener.callback(1001, result.msg, null);
        }
    }
}
