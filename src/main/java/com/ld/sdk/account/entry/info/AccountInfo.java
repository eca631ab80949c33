package com.ld.sdk.account.entry.info;

/** The values a user typed for an account call; a lookup fills in what the server answers. */
public class AccountInfo {
    public String userName;
    public String password;
    public String loginInfo;
    public int loginWay;
    public String phone;
    public String verifyCode;
    public String nickName;
    public String oldPassword;
    public String confirmNewPwd;
    public String card;
    public String realName;
}
