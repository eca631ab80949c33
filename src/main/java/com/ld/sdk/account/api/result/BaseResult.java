package com.ld.sdk.account.api.result;

import org.json.JSONObject;

/** status and msg of a server answer. */
public class BaseResult {
    public int status;
    public String msg;

    /**
     * Reads the answer's object under key: its "type" as status and "info" as msg, and returns it.
     * An {"error":{"info":…}} answer gives status 0 and null; text that is neither gives -1.
     */
    public JSONObject read(String data, String key) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject obj = json.optJSONObject(key);
            if (obj == null) {
                status = 0;
                msg = json.getJSONObject("error").optString("info");
                return null;
            }
            status = Integer.parseInt(obj.getString("type"));
            msg = obj.optString("info");
            return obj;
        } catch (Exception e) {
            status = -1;
            msg = "";
            return null;
        }
    }
}
