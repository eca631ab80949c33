/*
 * Handles the reply to a request for a verification code. The code type of the request decides
 * which JSON section ResultInfo reads. The outcome is reported as 1000 on status 1, or as 1001
 * otherwise.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ResultInfo;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.listener.RequestListener;

class VerifyCodeCallback implements ResponseListener {
    final AccountMgr owner;
    final VerifyCodeType type;
    final RequestListener listener;

    VerifyCodeCallback(AccountMgr owner, VerifyCodeType type, RequestListener listener) {
        this.owner = owner;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        // "register" is the section for any type not listed below. For example,
        // TYPE_UNBIND_PHONE_CODE falls through to the bind case, so the "bind" object is parsed
        // just as for binding.
        String codeType = "register";
        switch (type) {
            case TYPE_FIND_PASSWORD_CODE:
                codeType = "find";
                break;
            case TYPE_BANG_PHONE_CODE:
            case TYPE_UNBIND_PHONE_CODE:
                codeType = "bind";
                break;
            case TYPE_USER_GET_VERIFY_SMS_PHONE:
                codeType = "verify";
                break;
            case TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS:
                codeType = "phonelogin";
                break;
            default:
                break;
        }
        ResultInfo result = ResultInfo.parse(response, codeType);
        if (!owner.handleCheckResult(result, listener)) {
            return;
        }

        // The null check sits inside this condition, so a null result goes to the else branch.
        if (result != null && result.status == 1) {
            listener.callback(1000, result.msg);
        } else {
            // A null result is reported as a network error; otherwise the server's own message is
            // passed on.
            listener.callback(1001, result == null ? "网络异常！" : result.msg);
        }
    }
}
