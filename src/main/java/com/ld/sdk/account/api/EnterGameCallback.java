/*
 * Maps an enter-game reply to listener codes. A null parse gives 2, a result code of 1 gives 0,
 * and anything else gives 3. Both failure cases are logged under the "ldsdk" tag.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.EnterGameResult;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.utils.Logger;

class EnterGameCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;

    EnterGameCallback(AccountMgr owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        EnterGameResult result = EnterGameResult.parse(response);
        // With a null listener the response is still parsed, but nothing is logged or reported.
        if (listener != null) {
            if (result == null) {
                Logger.d("ldsdk", "enterGame, 网络错误！！");
                listener.callback(2, "网络错误！！");
                return;
            }
            // These codes differ from the other callbacks: 0 means success here, not 1000.
            if (result.code == 1) {
                listener.callback(0, result.message);
            } else {
                Logger.d("ldsdk", "enterGame, " + result.message);
                listener.callback(3, result.message);
            }
        }
    }
}
