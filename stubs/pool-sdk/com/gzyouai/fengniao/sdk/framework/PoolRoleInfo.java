// Stand-in for the channel SDK a game ships (not served by any registry): see PoolSdkHelper.
package com.gzyouai.fengniao.sdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

/** A role report; verboseInfo lists the values that were set. */
public class PoolRoleInfo {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setRoleID(String v) { values.put("roleID", v); }
    public void setRoleLevel(String v) { values.put("roleLevel", v); }
    public void setRoleSex(String v) { values.put("roleSex", v); }
    public void setRoleName(String v) { values.put("roleName", v); }
    public void setServerID(String v) { values.put("serverID", v); }
    public void setServerName(String v) { values.put("serverName", v); }
    public void setCustom(String v) { values.put("custom", v); }
    public void setPartyName(String v) { values.put("partyName", v); }
    public void setRoleType(String v) { values.put("roleType", v); }
    public void setVipLevel(String v) { values.put("vipLevel", v); }
    public void setDiamond(String v) { values.put("diamond", v); }
    public void setMoneyType(String v) { values.put("moneyType", v); }
    public void setCallType(String v) { values.put("callType", v); }

    public String verboseInfo() {
        return values.toString();
    }
}
