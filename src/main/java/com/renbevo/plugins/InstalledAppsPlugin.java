package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class InstalledAppsPlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection, so it must stay instance.
     */
    private static InstalledAppsPlugin instance;

    private InstalledAppsPlugin() {
        TAG = "InstalledAppsPlugin";
    }

    public static InstalledAppsPlugin instance() {
        if (instance == null) {
            instance = new InstalledAppsPlugin();
        }
        return instance;
    }
}
