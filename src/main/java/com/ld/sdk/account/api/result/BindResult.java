package com.ld.sdk.account.api.result;

import android.text.TextUtils;

public class BindResult extends BaseResult {

    /** Null when there is no answer (a failed request). */
    public static BindResult parse(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        BindResult result = new BindResult();
        result.read(data, key);
        return result;
    }
}
