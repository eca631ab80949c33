package com.prinetro.fire233.sdk.plugin.ext.info;

/**
 * A role as the page reports it; the field names are the JSON keys.
 */
public class HuoshuRoleData {
    public String roleID;
    public String roleLevel;
    public String roleSex;
    public String roleName;
    public String serverID;
    public String serverName;
    public String custom;
    public String partyName;
    public String roleType;
    public String vipLevel;
    public String diamond;
    public String moneyType;

}
