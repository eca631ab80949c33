/*
 * Stores the parsed init reply on the owner, where other code can read it, then reports 1001 when
 * its status is not 1 and 1000 otherwise.
 */
package com.ld.sdk.account.api;

import android.text.TextUtils;

import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.listener.RequestListener;

class InitCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;

    InitCallback(AccountMgr owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        // The result is stored before the check, so even a rejected reply replaces the earlier
        // one.
        owner.initResult = InitResult.parseJson(response);
        if (!owner.handleCheckResult(owner.initResult, listener)) {
            return;
        }
        if (owner.initResult.status != 1) {
            // An empty or null server message is replaced with a default text, so the listener
            // always gets a message.
            listener.callback(1001, TextUtils.isEmpty(owner.initResult.msg) ? "初始化失败！" : owner.initResult.msg);
        } else {
            listener.callback(1000, TextUtils.isEmpty(owner.initResult.msg) ? "初始化成功！" : owner.initResult.msg);
        }
    }
}
