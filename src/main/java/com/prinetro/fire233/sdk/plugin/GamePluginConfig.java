package com.prinetro.fire233.sdk.plugin;

import com.prinetro.fire233.sdk.plugin.core.GamePlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which plugin serves each service and action. GameBridge sets the plugin being initialised
 * while its pluginInitialize registers its actions.
 */
public class GamePluginConfig {

    private static final Map<String, GamePlugin> plugins = new HashMap<>();
    static GamePlugin registering;

    public static void registerAction(String service, List<String> actionList) {
        for (String action : actionList) {
            plugins.put(service + "." + action, registering);
        }
    }

    public static synchronized void addPlugin(GamePlugin plugin) {
        registering = plugin;
        plugin.pluginInitialize();
        registering = null;
    }

    public static GamePlugin getPlugin(String service, String action) {
        return plugins.get(service + "." + action);
    }
}
