package com.renbevo.plugins.webview;

import com.renbevo.plugins.UnityPlugin;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class WebviewPlugin extends UnityPlugin {
    /**
     * Tests reset this singleton by reflection on the field name, so keep it instance.
     */
    private static WebviewPlugin instance;

    private WebviewPlugin() {
        TAG = "WebviewPlugin";
    }

    public static WebviewPlugin instance() {
        if (instance == null) {
            instance = new WebviewPlugin();
        }
        return instance;
    }
}
