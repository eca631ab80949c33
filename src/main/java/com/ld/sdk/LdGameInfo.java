/*
 * The server and role of the player entering the game, which DefaultSdkApi.enterGame copies into
 * GameInfo.
 */
package com.ld.sdk;

public class LdGameInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
}
