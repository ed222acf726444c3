package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class AmplitudeExtensionPlugin extends UnityPlugin {
    /**
     * Tests reset this singleton by reflection on the field name, so keep it instance.
     */
    private static AmplitudeExtensionPlugin instance;

    private AmplitudeExtensionPlugin() {
        TAG = "AmplitudeExtensionPlugin";
    }

    public static AmplitudeExtensionPlugin instance() {
        if (instance == null) {
            instance = new AmplitudeExtensionPlugin();
        }
        return instance;
    }
}
