/*
 * The rules are matched against the whole string. A phone is 1 followed by ten digits, a code is 4
 * to 6 digits, and an ID card is 17 digits plus a digit or X. A nickname is 1 to 12 characters,
 * and a new password is 6 to 16 characters and must equal its confirmation.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Checks what a user typed before it is sent. The String checks answer "" or the reason; the
 * boolean ones show the reason to the user themselves.
 */
class VerifyDesc {

    static String phoneValidation(String phone) {
        return phone != null && phone.matches("1\\d{10}") ? "" : "请输入正确的手机号";
    }

    static String phoneAndCodeValidation(String phone, String code) {
        String tip = phoneValidation(phone);
        // The code is checked only after the phone passes, so at most one reason is returned; for
        // example, a valid phone with code "12" yields the code message.
        if (tip.equals("") && (code == null || !code.matches("\\d{4,6}"))) {
            tip = "请输入正确的验证码";
        }
        return tip;
    }

    static String verifyIdCard(String card, String realName) {
        if (TextUtils.isEmpty(realName)) {
            return "请输入真实姓名";
        }
        // The name is checked before the card, so an empty name is reported even when the card is
        // also wrong.
        return card != null && card.matches("\\d{17}[\\dXx]") ? "" : "请输入正确的身份证号";
    }

    static boolean nickNameValidation(Context context, String nickName) {
        // length() counts UTF-16 units, so 12 CJK characters pass and 13 do not.
        String tip = TextUtils.isEmpty(nickName) ? "昵称不能为空" : nickName.length() > 12 ? "昵称不能超过12个字" : "";
        return tell(context, tip);
    }

    static boolean passwordValidation(Context context, String oldPassword, String password, String confirm) {
        String tip = "";
        if (TextUtils.isEmpty(oldPassword)) {
            tip = "请输入原密码";
        } else if (password == null || password.length() < 6 || password.length() > 16) {
            tip = "新密码须为6-16位";
        } else if (!password.equals(confirm)) {
            tip = "两次输入的密码不一致";
        }
        return tell(context, tip);
    }

    private static boolean tell(Context context, String tip) {
        if (tip.equals("")) {
            return true;
        }
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        return false;
    }
}
