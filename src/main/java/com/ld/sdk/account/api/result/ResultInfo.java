/*
 * Parses a generic action reply whose result sits under a key chosen by the caller, such as
 * "upload" or "verify". status and msg come from that object's type and info, and isAdult from its
 * isadult. For the type "task" they come from the top-level code and msg instead.
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import org.json.JSONObject;

public class ResultInfo extends BaseResult {
    public boolean isAdult;

    public static ResultInfo parse(String data, String type) {

        ResultInfo resultInfo = new ResultInfo();

        // Empty input gives status -1 with an empty message instead of a null result.
        if(TextUtils.isEmpty(data)){
            resultInfo.msg = "";
            resultInfo.status = -1;

            return resultInfo;
        }

        try {
            JSONObject json = new JSONObject(data);
            JSONObject typeJson = json.optJSONObject(type);
            if (type != null && type.equals("task")) {
                resultInfo.status = json.optInt("code");
                resultInfo.msg = json.optString("msg");
            } else {
                // When the named object is missing, the error object is read and status is forced
                // to 0. If that object is missing too, the exception is caught below and the
                // result is -1.
                if (typeJson == null) {
                    typeJson = json.optJSONObject("error");
                    resultInfo.status = 0;
                    resultInfo.msg = typeJson.optString("info");
                } else {
                    resultInfo.msg = typeJson.optString("info");
                    resultInfo.status = Integer.parseInt(typeJson.getString("type"));
                    resultInfo.isAdult = typeJson.optInt("isadult") == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultInfo.msg = "";
            resultInfo.status = -1;
        }
        return resultInfo;
    }
}
