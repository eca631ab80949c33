/*
 * Reads a task-list answer under the "task" key and runs the manager's check through an adapter
 * onto GameTaskListener. It then answers 1000 with the message and the task array, 1001 with the
 * message, or 1003 when the data cannot be read.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.GameTaskListener;
import com.ld.sdk.account.listener.RequestListener;

import org.json.JSONObject;

/** The task server answers {"code":…,"msg":…,"data":[tasks]}, code 1 on success. */
class GameTaskCallback implements ResponseListener {
    final AccountMgr owner;
    final GameTaskListener listener;

    GameTaskCallback(AccountMgr owner, GameTaskListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = ResultInfo.parse(response, "task");
        if (!owner.handleCheckResult(result, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                listener.callback(code, msg, null);
            }
        })) {
            return;
        }
        if (result.status == 1) {
            try {
                // The whole response is parsed a second time to reach "data". A missing array
                // becomes the text "null" through String.valueOf, and text that cannot be parsed
                // lands in the 1003 branch.
                listener.callback(1000, result.msg, String.valueOf(new JSONObject(response).optJSONArray("data")));
            } catch (Exception e) {
                listener.callback(1003, "服务器数据错误，请联系客服！", null);
            }
        } else {
            listener.callback(1001, result.msg, null);
        }
    }
}
