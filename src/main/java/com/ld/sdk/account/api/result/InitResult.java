/*
 * Parses the init answer: status and message come from its "init" object, and that object's
 * "notice" text becomes noticeInfo.
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import org.json.JSONObject;

public class InitResult extends BaseResult {
    public String noticeInfo;

    /** Null when there is no answer (a failed request). */
    public static InitResult parseJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        InitResult result = new InitResult();
        JSONObject json = result.read(data, "init");
        // noticeInfo stays null when there is no "init" object, which leaves status 0 or -1.
        if (json != null) {
            result.noticeInfo = json.optString("notice");
        }
        return result;
    }
}
