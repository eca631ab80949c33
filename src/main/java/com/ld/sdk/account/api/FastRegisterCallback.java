/*
 * Works in two steps on one object. callback receives an init status: on 1000 it sends the
 * fast-register request with this same object as the response listener, and any other status
 * answers 2002 at once. onResponse reads the answer under the "register" key and lets the
 * manager's check run first. It then answers 1000 with the server's username and password, or 1001
 * with the server's message.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.listener.FastRegisterListener;
import com.ld.sdk.account.listener.RequestListener;

import org.json.JSONObject;

/** Once init is done, has the server create an account and answers its name and password. */
class FastRegisterCallback implements RequestListener, ResponseListener {
    final AccountMgr owner;
    final FastRegisterListener listener;

    FastRegisterCallback(AccountMgr owner, FastRegisterListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void callback(int status, String message) {
        if (status == 1000) {
            ApiClient.getInstance(owner.context).fastRegister(this);
        } else {
            listener.callback(2002, "用户未初始化！", null, null);
        }
    }

    @Override
    public void onResponse(String response) {
        ResultInfo result = new ResultInfo();
        JSONObject json = result.read(response, "register");
        // The adapter fills the user name and password slots with null, so the check can answer
        // through a plain RequestListener; a false result ends the handling here.
        if (!owner.handleCheckResult(result, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                listener.callback(code, msg, null, null);
            }
        })) {
            return;
        }
        if (result.status == 1) {
            listener.callback(1000, result.msg, json.optString("username"), json.optString("password"));
        } else {
            listener.callback(1001, result.msg, null, null);
        }
    }
}
