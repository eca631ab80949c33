package com.ld.sdk.account.api.result;

import org.json.JSONObject;

/** The answer to entering the game: {"code":…,"message":…}, code 1 on success. */
public class EnterGameResult {
    public int code;
    public String message;

    /** Null when there is no answer or it is not such JSON. */
    public static EnterGameResult parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            EnterGameResult result = new EnterGameResult();
            result.code = json.getInt("code");
            result.message = json.optString("message");
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
