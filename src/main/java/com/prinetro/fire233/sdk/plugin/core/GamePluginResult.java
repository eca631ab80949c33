/*
 * Holds one plugin action's answer and turns it into the JSON text the page receives. GameBridge
 * returns that text and GamePluginCallbackContext logs it. All four fields are fixed by the
 * constructor.
 */
package com.prinetro.fire233.sdk.plugin.core;

import com.google.gson.JsonObject;

/**
 * The answer of a plugin action: a status with its result code, a message and data.
 */
public class GamePluginResult {

    public enum Status { SUCCESS, ERROR, CANCEL }

    /**
     * These codes go under "code": SUCCESS gives 0, CANCEL gives 2, and ERROR, like any other
     * status, gives 1.
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAIL = 1;
    public static final int RESULT_CODE_CANCEL = 2;

    private final Status status;
    private final String message;
    private final String data;
    private final String encodeData;

    public GamePluginResult(Status status, String message, String data, String encodeData) {
        this.status = status;
        this.message = message;
        this.data = data;
        this.encodeData = encodeData;
    }

    public String getEncodeData() {
        return encodeData;
    }

    /**
     * The text the page receives: {"code":…,"msg":…,"data":…}.
     */
    public String getPackageResultStr() {
        JsonObject json = new JsonObject();
        json.addProperty("code", status == Status.SUCCESS ? RESULT_CODE_SUCCESS
                : status == Status.CANCEL ? RESULT_CODE_CANCEL : RESULT_CODE_FAIL);
        json.addProperty("msg", message);
        // Plain data is preferred; encodeData is sent only when data is null, and with both null
        // the property holds a JSON null.
        json.addProperty("data", data != null ? data : encodeData);
        return json.toString();
    }
}
