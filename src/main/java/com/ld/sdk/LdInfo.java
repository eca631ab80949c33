package com.ld.sdk;

/** What a game hands to init: its secret and the URL of the LD servers. */
public class LdInfo {
    public String appSecret;
    public String serverUrl;
}
