package com.renbevo.plugins.contacts;

import com.renbevo.plugins.UnityPlugin;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class ContactsPlugin extends UnityPlugin {
    /**
     * Tests reset this singleton by reflection on the field name, so keep it instance.
     */
    private static ContactsPlugin instance;

    private ContactsPlugin() {
        TAG = "ContactsPlugin";
    }

    public static ContactsPlugin instance() {
        if (instance == null) {
            instance = new ContactsPlugin();
        }
        return instance;
    }
}
