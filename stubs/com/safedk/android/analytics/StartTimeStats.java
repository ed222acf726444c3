/*
 * Stand-in for the SafeDK runtime's start-time statistics: times each instrumented call from
 * startMeasure to stopMeasure under its signature and logs the duration.
 */
package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class StartTimeStats {
    private static StartTimeStats instance;

    private final Map<String, Long> startedAt = new HashMap<>();

    public static synchronized StartTimeStats getInstance() {
        if (instance == null) {
            instance = new StartTimeStats();
        }
        return instance;
    }

    public synchronized void startMeasure(String sdk, String signature) {
        startedAt.put(signature, System.nanoTime());
    }

    /**
     * A signature whose measure was never started (its SDK is switched off) is ignored.
     */
    public synchronized void stopMeasure(String signature) {
        Long start = startedAt.remove(signature);
        if (start != null) {
            Logger.d("Measured " + signature + ": " + (System.nanoTime() - start) / 1000 + " us");
        }
    }
}
