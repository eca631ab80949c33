/*
 * Registers the RoleData module's submitRoleData action and, when it runs, turns the JSON sent by
 * the page into a role record for PoolSdkHelper.submitRoleData. The raw argument is a wrapper
 * object whose roleData value is itself a JSON string. It is therefore parsed twice: first into
 * RoleDataArguments, then into HuoshuRoleData. Any other action falls through to the base
 * GamePlugin.
 */
package com.prinetro.fire233.sdk.plugin;

import android.util.Log;

import com.google.gson.Gson;
import com.gzyouai.fengniao.sdk.framework.PoolRoleInfo;
import com.gzyouai.fengniao.sdk.framework.PoolRoleListener;
import com.gzyouai.fengniao.sdk.framework.PoolSdkHelper;
import com.prinetro.fire233.sdk.plugin.core.GamePlugin;
import com.prinetro.fire233.sdk.plugin.core.GamePluginCallbackContext;
import com.prinetro.fire233.sdk.plugin.ext.info.HuoshuRoleData;
import com.prinetro.fire233.sdk.plugin.ext.info.RoleDataArguments;
import com.prinetro.fire233.sdk.util.LOG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 火鼠角色数据上报插件
 */
public class GameRoleDataPlugin extends GamePlugin {
    @Override
    public void pluginInitialize() {
        // The module and action names here must match the strings GameExposedJsApi passes to
        // jsExec, namely "RoleData" and "submitRoleData".
        List<String> actionList = new ArrayList<>();
        actionList.add("submitRoleData");
        GamePluginConfig.registerAction("RoleData", actionList);
    }

    @Override
    public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {

        LOG.i(TAG, "execute() call to unknown action:" + action + " rawArgs" + rawArgs);

        if (action.equals("submitRoleData")) {

            LOG.i(TAG, "execute() call to unknown rawArgs:" + rawArgs);

            Gson gson = new Gson();
            // For example, {"roleData":"{\"roleID\":\"7\"}","callType":"1"} yields roleData as the
            // inner string {"roleID":"7"} and callType "1".
            RoleDataArguments roleDataArguments = gson.fromJson(rawArgs, RoleDataArguments.class);
            String jsonStr = roleDataArguments.roleData;
            String callType = roleDataArguments.callType;
            // Returns true once submitRoleData returns. The callbackContext is not used for this
            // action, so no success or failure result goes back to the page through it.
            submitRoleData(jsonStr,callType);
            return true;
        } else {
            return super.execute(action, rawArgs, callbackContext);
        }
    }
    private void submitRoleData(String jsonStr,String callType) {
        Gson gson = new Gson();
        // This parse sits outside the try below, so malformed role JSON throws Gson's unchecked
        // JsonSyntaxException out of execute. Exceptions inside the try are only logged.
        HuoshuRoleData roleData = gson.fromJson(jsonStr, HuoshuRoleData.class);

        LOG.i(TAG, "submitRoleData1:" + roleData);
        Log.i("0303","submitRoleData in rolePlugin");
        try {
            PoolRoleInfo roleInfo = new PoolRoleInfo();
            roleInfo.setRoleID(roleData.roleID);
            roleInfo.setRoleLevel(roleData.roleLevel);
            roleInfo.setRoleSex(roleData.roleSex);
            roleInfo.setRoleName(roleData.roleName);
            roleInfo.setServerID(roleData.serverID);
            roleInfo.setServerName(roleData.serverName);

            roleInfo.setCustom(roleData.custom);
            roleInfo.setPartyName(roleData.partyName);
            roleInfo.setRoleType(roleData.roleType);
            roleInfo.setVipLevel(roleData.vipLevel);
            roleInfo.setDiamond(roleData.diamond);
            roleInfo.setMoneyType(roleData.moneyType);
            roleInfo.setCallType(callType);
            Log.i("0303","roleInfo is :" + roleInfo.verboseInfo());
            Log.i("0303","will to call Helper:");
            // 上报角色信息
            PoolSdkHelper.submitRoleData(roleInfo, new PoolRoleListener() {
                @Override
                public void onRoleDataSuccess(String message) {
                    LOG.i(TAG, "submitRoleData onRoleDataSuccess:" + message);
                    System.out.println("提交角色数据成功  = " + message);
                }
            });
        } catch (Exception e) {
            Log.i("0303","e :");
            e.printStackTrace();
        }
    }

}
