package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class IntentPlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection; keep the name instance.
     */
    private static IntentPlugin instance;

    private IntentPlugin() {
        TAG = "IntentPlugin";
    }

    public static IntentPlugin instance() {
        if (instance == null) {
            instance = new IntentPlugin();
        }
        return instance;
    }
}
