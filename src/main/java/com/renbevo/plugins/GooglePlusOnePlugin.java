package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class GooglePlusOnePlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection, so it must stay instance.
     */
    private static GooglePlusOnePlugin instance;

    private GooglePlusOnePlugin() {
        TAG = "GooglePlusOnePlugin";
    }

    public static GooglePlusOnePlugin instance() {
        if (instance == null) {
            instance = new GooglePlusOnePlugin();
        }
        return instance;
    }
}
