/*
 * Handles the reply to an avatar upload, read from the "upload" section. On status 1 it puts the
 * new avatar URL into the owner's session, saves the session, calls loginWithSession with it and
 * then reports 1000. Other statuses report 1001 with the server message.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.RequestListener;

class AvatarCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;
    final String avatarUrl;

    AvatarCallback(AccountMgr owner, RequestListener listener, String url) {
        this.owner = owner;
        this.listener = listener;
        this.avatarUrl = url;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "upload");
        // When handleCheckResult returns false, processing stops here.
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }

        if (result == null) {
            listener.callback(1001, "网络异常！");
            return;
        }

        if (result.status == 1) {
            //上传头像成功
            owner.session.avatarUrl = avatarUrl;
            // The session is saved before loginWithSession runs and before the listener hears of
            // success.
            AccountFileSystem.getInstance().syncSaveUserData(owner.context, owner.session);
            owner.loginWithSession(owner.session, "", null);
            listener.callback(1000, result.msg);
        } else {
            listener.callback(1001, result.msg);
        }
    }
}
