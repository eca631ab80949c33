/*
 * The logged-in user, as DefaultSdkApi.getUserInfo builds it from the session.
 */
package com.ld.sdk;

public class LdUserInfo {
    public String uid;
    public String userName;
    public String nickName;
    public String token;
}
