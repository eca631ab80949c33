package com.ld.sdk.account.entry.info;

/** What a game hands to init: its secret and where the SDK keeps files and finds its servers. */
public class InitInfo {
    public String appSecret;
    public String rootDir;
    public String channelFile;
    public String newAccountFile;
    public String hostUrl;
    public String welfareUrl;
    public String syncUrl;
}
