/*
 * Parses a message-list answer, caches its messages on the manager when the status is 1, and tells
 * an optional listener the messages or null. It does not call handleCheckResult.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.MessageList;
import com.ld.sdk.account.listener.MsgListener;

class MsgCallback implements ResponseListener {
    final AccountMgr owner;
    final MsgListener listener;

    MsgCallback(AccountMgr owner, MsgListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        // The list is cached only on success; a failure answers null.
        MessageList result = MessageList.parse(response, true);
        if (result != null && result.status == 1) {
            owner.msgList = result.messages;
        }
        // A null listener still lets the cache update above.
        if (listener != null) {
            listener.callback(result != null && result.status == 1 ? result.messages : null);
        }
    }
}
