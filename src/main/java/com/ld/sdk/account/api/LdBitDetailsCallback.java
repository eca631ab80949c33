package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.LdBitDetailsListener;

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
        if (!owner.handleCheckResult(result, (code, msg) -> listener.callback(code, msg, null))) {
            return;
        }
        if (result.status == 1) {
            listener.callback(1000, result.msg, String.valueOf(json.optJSONArray("list")));
        } else {
            listener.callback(1001, result.msg, null);
        }
    }
}
