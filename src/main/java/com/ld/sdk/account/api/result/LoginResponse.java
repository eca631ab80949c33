/*
 * Parses a login reply into one flat object of account, VIP, notice and message fields. The reply
 * may hold an "error" object, a "login" object with info and type, or a top-level code and msg.
 * The chosen case sets status and msg, and the detail fields are read only when status ends up as
 * 1. Empty input gives status 1002, and a JSONException gives -1 with an empty message.
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.entry.info.UserNoticeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResult {
    public String gameId;
    public String userId;
    public String token;
    public boolean hasPhone;        //true如果已经绑定手机
    public boolean isAdult;
    public String phone;
    public String vipLevel;
    public String chargeTotalAmount;
    public String timestamp;
    /**
     * Read from "vipup" with optInt, so it is 0 when the key is missing.
     */
    public int vipUpgrade;
    public UserNoticeInfo notice;

    public String quickReg;
    public String verifyPhone;
    public String passwordHash;
    public String sessionToken;
    public String extra;
    public String reserved;
    public String ticket;
    public String sessionId;

    /**
     * Reads the notice fields and the coupon list from the same object as the login details. Any
     * exception, such as a non-numeric "ispn", is caught, and the whole notice comes back null.
     */
    public static UserNoticeInfo parseNotice(JSONObject json) {
        try {
            UserNoticeInfo info = new UserNoticeInfo();
            String isShow = json.optString("ispn");
            // optString returns an empty string for a missing key, so an absent "ispn" leaves
            // hasVipNotice at its default. For example "1" sets it to true and "0" sets it to
            // false.
            if (!(isShow == null || isShow.equals(""))) {
                info.hasVipNotice = Integer.valueOf(isShow) == 1;
            }

            info.title = json.optString("pntitle");
            info.content = json.optString("pncontent");
            info.link = json.optString("pnlink");
            info.qq = json.optString("pnqq");
            info.weChat = json.optString("pnwx");

            info.remindCouponsList = CouponItem.getCouponList(json);
            return info;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static LoginResponse parse(String data) {
        LoginResponse loginInfo = new LoginResponse();

        // Null or empty data counts as a network failure and skips parsing.
        if(TextUtils.isEmpty(data)){
            loginInfo.status = 1002;
            loginInfo.msg = "网络异常！";

            return loginInfo;
        }

        try {
            JSONObject json = new JSONObject(data);
            // An "error" object takes priority. Only without one are the "login" object and then
            // the top-level code tried.
            if (json.isNull("error")) {
                if (!json.isNull("login")) {
                    // json is replaced by the login object, so every later field read, including
                    // the detail block, comes from inside it.
                    json = json.optJSONObject("login");
                    loginInfo.msg = json.optString("info");
                    loginInfo.status = Integer.parseInt(json.optString("type"));
                } else {
                    // Top-level code 0 means success and is mapped to status 1 with a fixed
                    // message. For example code "5" keeps status 5 and takes the reply's msg. A
                    // missing code throws and ends at -1.
                    loginInfo.status = Integer.parseInt(json.getString("code"));
                    if (loginInfo.status == 0) {
                        loginInfo.status = 1;
                        loginInfo.msg = "登录成功";
                    } else {
                        loginInfo.msg = json.getString("msg");
                    }
                }
            } else {
                json = json.optJSONObject("error");
                // Forcing status 0 means the detail block below is skipped for error replies.
                loginInfo.status = 0;
                loginInfo.msg = json.optString("info");
            }
            if (loginInfo.status == 1) {
                loginInfo.gameId = json.optString("gameid");
                // getString throws when uid, token/sign, vipLevel or charge_total_amount is
                // missing. A successful reply then ends as status -1, but gameId and any fields
                // read earlier stay filled.
                loginInfo.userId = json.getString("uid");
                // The token falls back to "sign" when "token" is absent or null.
                if (json.isNull("token")) {
                    loginInfo.token = json.getString("sign");
                } else {
                    loginInfo.token = json.getString("token");
                }
                loginInfo.hasPhone = json.optInt("hasPhone") == 1;
                loginInfo.phone = json.optString("phone");
                loginInfo.vipLevel = json.getString("vipLevel");
                loginInfo.chargeTotalAmount = json.getString("charge_total_amount");
                loginInfo.timestamp = json.optString("timestamp");
                loginInfo.vipUpgrade = json.optInt("vipup");
                loginInfo.isAdult = json.optInt("isadult") == 1;

                loginInfo.notice = parseNotice(json);

                loginInfo.quickReg = json.optString("quickReg");
                loginInfo.verifyPhone = json.optString("verifyPhone");

                loginInfo.isRegPhone = json.optInt("is_reg_phone");
                loginInfo.realName = json.optString("realname");
                loginInfo.cardId = json.optString("cardID");
                loginInfo.nickname = json.optString("nickname");
                loginInfo.portraitUrl = json.optString("portraiturl");
                loginInfo.verifyId = json.optInt("verifyID");
                loginInfo.loginFlag = json.optString("loginflag");
                loginInfo.loginKey = json.optString("loginkey");

                if (!json.isNull("msg_list")) {
                    // The msg_list array is turned back into text with String.valueOf and handed
                    // to MessageList.parse.
                    loginInfo.messageList = MessageList.parse(String.valueOf(json.getJSONArray("msg_list")), false);
                }

            }

        }catch (JSONException e){
            // The status and msg set earlier are overwritten here, even when some detail fields
            // were already filled.
            loginInfo.msg = "";
            loginInfo.status = -1;
            e.printStackTrace();
        }
        return loginInfo;
    }

    public int isRegPhone;
    public String realName;
    public String cardId;
    public String nickname;
    public String portraitUrl;
    public int verifyId;
    public String loginFlag;
    public String loginKey;
    public MessageList messageList;
}
