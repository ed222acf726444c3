package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class DeviceProperties extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection, so it must stay instance.
     */
    private static DeviceProperties instance;

    private DeviceProperties() {
        TAG = "DeviceProperties";
    }

    public static DeviceProperties instance() {
        if (instance == null) {
            instance = new DeviceProperties();
        }
        return instance;
    }
}
