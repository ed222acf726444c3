package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class GoogleAnalyticsPlugin extends UnityPlugin {
    /**
     * Tests reset this singleton by reflection on the field name, so keep it instance.
     */
    private static GoogleAnalyticsPlugin instance;

    private GoogleAnalyticsPlugin() {
        TAG = "GoogleAnalyticsPlugin";
    }

    public static GoogleAnalyticsPlugin instance() {
        if (instance == null) {
            instance = new GoogleAnalyticsPlugin();
        }
        return instance;
    }
}
