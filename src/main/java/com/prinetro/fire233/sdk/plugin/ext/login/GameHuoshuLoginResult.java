/*
 * Wraps login outcomes as GamePluginResult objects whose data is a JSON string built at
 * construction time. Success data is filled through setters and serialized by Gson, unless a
 * ready-made JSON string was supplied. Failure data carries only a result code and a source tag.
 * getPackageResultStr overrides the inherited packaging and returns getEncodeData().
 */
package com.prinetro.fire233.sdk.plugin.ext.login;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.prinetro.fire233.sdk.plugin.core.GamePluginResult;

public class GameHuoshuLoginResult extends GamePluginResult {

    public GameHuoshuLoginResult(Status status, HGameHuoshuLoginResultData data) {
        // The JSON is computed once here, so setters called on data after construction do not
        // change this result.
        super(status, null, null, data.toJsonString());
    }

    public GameHuoshuLoginResult(Status status, HGameHuoshuLoginFailData data) {
        super(status, null, null, data.toJsonString());
    }

    @Override
    public String getPackageResultStr() {
        return this.getEncodeData();
    }

    public static class HGameHuoshuLoginFailData {
        @SerializedName("code")int code;
        @SerializedName("_from") String _from;

        public HGameHuoshuLoginFailData(String from, int code) {
            this.code = code;
            this._from = from;
        }

        public String toJsonString() {
            // Produces {"code":<code>,"_from":"h5app"} for the handler's arguments, using the
            // annotated key names. code is always present because it is a primitive int.
            String toStr = new Gson().toJson(this, this.getClass());
            Log.e(GameHuoshuLoginResult.class.getSimpleName(), "toStr is :" + toStr);
            return toStr;
        }
    }
    public static class HGameHuoshuLoginResultData {
        @SerializedName("openId")String openId;
        @SerializedName("serverSign")String serverSign;
        @SerializedName("timestamp")String timestamp;
        @SerializedName("userType")String userType;
        @SerializedName("code")int code;
        @SerializedName("gamechannelid")String gamechannelid;
        @SerializedName("isAndroid")String isAndroid;

        public void setGamechannelid(String gamechannelid) {
            this.gamechannelid = gamechannelid;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setServerSign(String serverSign) {
            this.serverSign = serverSign;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setIsAndroid(String isAndroid) {
            this.isAndroid = isAndroid;
        }



        /**
         * When this preset JSON is non-empty, toJsonString returns it as is and ignores every
         * setter value.
         */
        String jsonStr;
        public HGameHuoshuLoginResultData(String jsonStr) {
            this.jsonStr = jsonStr;
        }

        public HGameHuoshuLoginResultData() {
        }

        public String toJsonString() {
            if (!TextUtils.isEmpty(jsonStr)) {
                return jsonStr;
            }

            // Gson also writes jsonStr itself when it is non-null, so an empty preset string adds
            // "jsonStr":"" to the output. With the no-argument constructor jsonStr is null and
            // left out, as are other null fields such as an unset serverSign.
            String json = new Gson().toJson(this, this.getClass());
            Log.e("result", "json is : " + this.jsonStr);
            return json;
        }

    }
}
