/*
 * Stand-in for the SafeDK runtime's logger (SafeDK monitors the app's SDKs and can switch one off
 * remotely; its runtime is not served). A debug line under the tag "SafeDK".
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
