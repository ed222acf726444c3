package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class PinterestPlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection, so it must stay instance.
     */
    private static PinterestPlugin instance;

    private PinterestPlugin() {
        TAG = "PinterestPlugin";
    }

    public static PinterestPlugin instance() {
        if (instance == null) {
            instance = new PinterestPlugin();
        }
        return instance;
    }
}
