package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The sync server's answer to a session: the package ids the account owns. An accepted session
 * becomes the manager's, and its id the manager's user id, as a password login sets them; a
 * listener, when there is one, hears the login message given at the call.
 */
class SessionLoginCallback implements ResponseListener {
    final AccountMgr owner;
    final LoginListener listener;
    final String msg;
    final Session session;

    SessionLoginCallback(AccountMgr owner, LoginListener listener, String msg, Session session) {
        this.owner = owner;
        this.listener = listener;
        this.msg = msg;
        this.session = session;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = new ResultInfo();
        JSONObject json = result.read(response, "sync");
        if (result.status == 1) {
            List<String> ids = new ArrayList<>();
            JSONArray array = json.optJSONArray("ids");
            for (int i = 0; array != null && i < array.length(); i++) {
                ids.add(array.optString(i));
            }
            owner.ownedIds = ids;
            owner.session = session;
            owner.userId = session.sessionId;
        }
        if (listener == null || !owner.handleCheckResult(result, new RequestListener() {
            @Override
            public void callback(int code, String text) {
                listener.callback(code, text, null);
            }
        })) {
            return;
        }
        if (result.status == 1) {
            listener.callback(1000, msg, session);
        } else {
            listener.callback(1001, result.msg, null);
        }
    }
}
