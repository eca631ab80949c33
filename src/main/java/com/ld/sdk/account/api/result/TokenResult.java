/*
 * Parses a token answer: status and message come from its "accountinfo" object, and the user id
 * from that object's "uid".
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import org.json.JSONObject;

public class TokenResult extends BaseResult {
    public String userId;

    /** Null when there is no answer (a failed request). */
    public static TokenResult parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        TokenResult result = new TokenResult();
        JSONObject json = result.read(data, "accountinfo");
        // userId stays null without the object and is empty when "uid" is missing.
        if (json != null) {
            result.userId = json.optString("uid");
        }
        return result;
    }
}
