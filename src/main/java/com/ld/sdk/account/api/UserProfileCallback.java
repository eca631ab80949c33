/*
 * Works in two steps on one object. callback takes the init status: on 1000 it requests the
 * profile for info.userName with this object as the response listener, otherwise it answers 2002.
 * onResponse parses a UserInfoResult and runs the manager's check. On status 1 it writes the
 * nickname into info before answering 1000; other statuses answer 1001.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.UserInfoResult;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

/** Once init is done, fills info with the nickname the server keeps for its user name. */
class UserProfileCallback implements RequestListener, ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;
    final AccountInfo info;

    UserProfileCallback(AccountMgr owner, RequestListener listener, AccountInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void callback(int status, String message) {
        if (status == 1000) {
            ApiClient.getInstance(owner.context).getUserProfile(info.userName, this);
        } else {
            listener.callback(2002, "用户未初始化！");
        }
    }

    @Override
    public void onResponse(String response) {
        UserInfoResult result = UserInfoResult.parse(response);
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }
        if (result.status == 1) {
            // info is the caller's own object and is changed in place.
            info.nickName = result.nickName;
            listener.callback(1000, result.msg);
        } else {
            listener.callback(1001, result.msg);
        }
    }
}
