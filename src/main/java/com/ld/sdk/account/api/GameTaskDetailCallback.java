/*
 * Reads a task-detail answer under the "task" key and, after the manager's check, answers 1000,
 * 1001 or 1003 through a plain RequestListener.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.RequestListener;

import org.json.JSONObject;

/** On success the message is the task's JSON, the "data" of the answer. */
class GameTaskDetailCallback implements ResponseListener {
    final AccountMgr owner;
    final RequestListener listener;

    GameTaskDetailCallback(AccountMgr owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "task");
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }
        if (result.status == 1) {
            try {
                // The response is parsed a second time. A missing "data" object yields the string
                // "null", and a parse failure goes to 1003.
                listener.callback(1000, String.valueOf(new JSONObject(response).optJSONObject("data")));
            } catch (Exception e) {
                listener.callback(1003, "服务器数据错误，请联系客服！");
            }
        } else {
            listener.callback(1001, result.msg);
        }
    }
}
