package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class LocalNotificationsPlugin extends UnityPlugin {
    /**
     * Tests reset this singleton by reflection on the field name, so keep it instance.
     */
    private static LocalNotificationsPlugin instance;

    private LocalNotificationsPlugin() {
        TAG = "LocalNotificationsPlugin";
    }

    public static LocalNotificationsPlugin instance() {
        if (instance == null) {
            instance = new LocalNotificationsPlugin();
        }
        return instance;
    }
}
