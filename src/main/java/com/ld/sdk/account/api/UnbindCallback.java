/*
 * Reads an unbind answer under the "unbind" key. After the manager's check, status 1 clears the
 * phone from the session, passes the session to AccountFileSystem for saving and answers 1000; any
 * other status answers 1001.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.RequestListener;

/** bindKey is the SMS code sent for unbinding the phone. */
class UnbindCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;
    final String bindKey;

    UnbindCallback(AccountMgr owner, RequestListener listener, String bindKey) {
        this.owner = owner;
        this.listener = listener;
        this.bindKey = bindKey;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "unbind");
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }
        if (result.status == 1) {
            // The session is changed and handed off for saving before the listener hears 1000, so
            // the in-memory session has no phone by the time the caller reacts.
            owner.session.mobile = null;
            owner.session.hasPhone = false;
            AccountFileSystem.getInstance().syncSaveUserData(owner.context, owner.session);
            listener.callback(1000, result.msg);
        } else {
            listener.callback(1001, result.msg);
        }
    }
}
