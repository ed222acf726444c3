package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class DeeplinkPlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection; keep the name instance.
     */
    private static DeeplinkPlugin instance;

    private DeeplinkPlugin() {
        TAG = "DeeplinkPlugin";
    }

    public static DeeplinkPlugin instance() {
        if (instance == null) {
            instance = new DeeplinkPlugin();
        }
        return instance;
    }
}
