package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class DeviceIdPlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection; keep the name instance.
     */
    private static DeviceIdPlugin instance;

    private DeviceIdPlugin() {
        TAG = "DeviceIdPlugin";
    }

    public static DeviceIdPlugin instance() {
        if (instance == null) {
            instance = new DeviceIdPlugin();
        }
        return instance;
    }
}
