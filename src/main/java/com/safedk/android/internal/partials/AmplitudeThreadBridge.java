/*
 * Sends a thread report for the "com.amplitude" key and then starts the thread. The report always
 * comes before start(), and nothing here can stop the start.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class AmplitudeThreadBridge {
    public static void threadStart(Thread thread) {
        Logger.d("AmplitudeThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/AmplitudeThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        ThreadBridge.sendThreadReport("com.amplitude");
        thread.start();
    }
}
