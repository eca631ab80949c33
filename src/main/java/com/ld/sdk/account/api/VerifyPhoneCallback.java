/*
 * Turns the answer to a phone verification request into a BindResult and passes it to
 * AccountMgr.handleBindResult, together with the typed phone and the caller's listener.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.BindResult;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

/**
 * BindResult.parse gives null for an empty answer, and that null is passed on unchanged.
 */
class VerifyPhoneCallback implements ResponseListener {
    final AccountMgr owner;
    final AccountInfo info;
    final RequestListener listener;

    VerifyPhoneCallback(AccountMgr owner, AccountInfo info, RequestListener listener) {
        this.owner = owner;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        // The phone is kept with the session's own password.
        owner.handleBindResult(BindResult.parse(response, "verify"), info.phone, owner.session.password, listener);
    }
}
