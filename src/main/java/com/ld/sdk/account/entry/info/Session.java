package com.ld.sdk.account.entry.info;

import android.content.Context;

import com.ld.sdk.account.store.SessionStore;

/** A signed-in account as the SDK keeps it; AccountFileSystem saves it. */
public class Session {
    public String sessionId;
    public String sign;
    public String userName;
    public String password;
    public String nickName;
    public String avatarUrl;
    public String mobile;
    public boolean hasPhone;
    public boolean isPhoneRegister;
    public String loginInfo;
    public String realName;
    public String cardId;
    public boolean isAdult;
    public int vipup;
    public String vipLevel;
    public String timestamp;
    public String loginflag;
    public String score;
    public String ldbit;
    public boolean isLogin;
    public int autoLogin;
    public int loginWay;

    /** The saved session of the account named by ticket, else a new one. */
    public static Session getSession(Context context, String ticket) {
        Session[] sessions = SessionStore.getInstance(context).getSessions();
        for (Session s : sessions) {
            if (s.userName != null && s.userName.equals(ticket)) {
                return s;
            }
        }
        return new Session();
    }
}
