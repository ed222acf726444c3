package com.renbevo.plugins;

/**
 * Registered with ActivityHelper, so it receives every activity callback of UnityPlugin.
 */
public class AccountInfoPlugin extends UnityPlugin {
    /**
     * Tests clear this field by name through reflection, so it must stay named instance.
     */
    private static AccountInfoPlugin instance;

    private AccountInfoPlugin() {
        TAG = "AccountInfoPlugin";
    }

    public static AccountInfoPlugin instance() {
        if (instance == null) {
            instance = new AccountInfoPlugin();
        }
        return instance;
    }
}
