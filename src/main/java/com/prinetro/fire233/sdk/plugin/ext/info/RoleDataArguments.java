package com.prinetro.fire233.sdk.plugin.ext.info;

/**
 * The arguments of submitRoleData: the role as a JSON string and the call type.
 */
public class RoleDataArguments {
    public String roleData;
    public String callType;
}
