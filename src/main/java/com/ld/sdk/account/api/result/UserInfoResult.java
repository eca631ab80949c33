/*
 * Parses a user info answer: status and message come from its "userinfo" object, and nickname and
 * portrait URL are taken from it.
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserInfoResult extends BaseResult {
    public String nickName;
    public String avatarUrl;

    /** Null when there is no answer (a failed request). */
    public static UserInfoResult parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        UserInfoResult result = new UserInfoResult();
        JSONObject json = result.read(data, "userinfo");
        // Without that object both stay null; a missing key gives an empty string.
        if (json != null) {
            result.nickName = json.optString("nickname");
            result.avatarUrl = json.optString("portraiturl");
        }
        return result;
    }
}
