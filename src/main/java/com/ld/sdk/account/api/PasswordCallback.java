/*
 * Handles the reply to a password change, read from the "modify" section. On status 1 the owner's
 * session takes the new password from the request info, and the session is saved before 1000 is
 * reported. Other statuses report 1001 with the server message.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

class PasswordCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;
    final AccountInfo info;

    PasswordCallback(AccountMgr owner, RequestListener listener, AccountInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "modify");
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }
        if (result == null) {
            listener.callback(1001, "网络异常！");
            return;
        }
        if (result.status == 1) {
            //修改密码成功
            owner.session.password = info.password;
            AccountFileSystem.getInstance().syncSaveUserData(owner.context, owner.session);
            listener.callback(1000, result.msg);
        } else {
            listener.callback(1001, result.msg);
        }
    }
}
