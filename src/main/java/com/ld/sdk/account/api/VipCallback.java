/*
 * Reads the answer to a VIP request under the key "vip" and gives the listener one text: the
 * server's message or a fixed failure text.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.VipInfoListener;

class VipCallback implements ResponseListener {
    final AccountMgr owner;
    final VipInfoListener listener;

    VipCallback(AccountMgr owner, VipInfoListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        // On success the server's info is the VIP text.
        ResultInfo result = ResultInfo.parse(response, "vip");
        if (listener != null) {
            // Any status other than 1 sends the fixed text instead.
            listener.callback(result.status == 1 ? result.msg : "获取VIP信息失败");
        }
    }
}
