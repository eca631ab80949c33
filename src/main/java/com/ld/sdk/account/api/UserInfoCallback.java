/*
 * Handles the reply to a nickname update. On status 1 it copies the requested nickname into the
 * owner's session, saves the session and calls loginWithSession with it, then reports 1000. Any
 * other status reports 1001 with the server message.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.UserInfoResult;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

class UserInfoCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;
    final AccountInfo info;

    UserInfoCallback(AccountMgr owner, RequestListener listener, AccountInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onResponse(String response) {
        UserInfoResult result = UserInfoResult.parse(response);
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }
        if (result.status == 1) {
            //更新昵称成功
            owner.session.nickName = info.nickName;
            // The save comes before loginWithSession, in the same order as the avatar path.
            AccountFileSystem.getInstance().syncSaveUserData(owner.context, owner.session);
            owner.loginWithSession(owner.session, "", null);
            listener.callback(1000, result.msg);
        } else {
            listener.callback(1001, result.msg);
        }
    }
}
