package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class FacebookPlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection; keep the name instance.
     */
    private static FacebookPlugin instance;

    private FacebookPlugin() {
        TAG = "FacebookPlugin";
    }

    public static FacebookPlugin instance() {
        if (instance == null) {
            instance = new FacebookPlugin();
        }
        return instance;
    }
}
