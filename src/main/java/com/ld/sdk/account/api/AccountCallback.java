/*
 * Turns a raw account reply into a listener code. A null parse gives 1002 and a status of -1 gives
 * 1003. Status 1 gives 1000 with the parsed data, and any other status gives 1001.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.entry.account.AccountData;
import com.ld.sdk.account.listener.AccountListener;

class AccountCallback implements ResponseListener {

    final AccountMgr owner;
    final AccountListener listener;

    AccountCallback(AccountMgr owner, AccountListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        AccountData data = AccountData.parseJson(response);
        if (data == null) {
            listener.callback(1002, "网络异常！", null);
            return;
        }

        if (data.status == -1) {
            listener.callback(1003, "服务器数据错误，请联系客服！", null);
            return;
        }

        if (data.status == 1) {
            // The owner keeps the parsed account data only on success, and the listener gets the
            // same object.
            owner.accountData = data;
            listener.callback(1000, data.msg, data);
        } else {
            listener.callback(1001, data.msg, null);
        }
    }
}
