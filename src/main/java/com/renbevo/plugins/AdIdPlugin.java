package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class AdIdPlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection; keep the name instance.
     */
    private static AdIdPlugin instance;

    private AdIdPlugin() {
        TAG = "AdIdPlugin";
    }

    public static AdIdPlugin instance() {
        if (instance == null) {
            instance = new AdIdPlugin();
        }
        return instance;
    }
}
