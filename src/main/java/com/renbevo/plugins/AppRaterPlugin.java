package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class AppRaterPlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection; keep the name instance.
     */
    private static AppRaterPlugin instance;

    private AppRaterPlugin() {
        TAG = "AppRaterPlugin";
    }

    public static AppRaterPlugin instance() {
        if (instance == null) {
            instance = new AppRaterPlugin();
        }
        return instance;
    }
}
