/*
 * Stand-in for Google's App Indexing API (its package is not served, and the real one reports to
 * Google through the Play services app). It keeps the set of actions that are started and not
 * yet ended.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AppIndex {
    public static final Object APP_INDEX_API = "AppIndex.API";
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        private static final String TAG = "AppIndex";

        private final Set<Action> started = new LinkedHashSet<>();

        /**
         * This start returns nothing, while the real one returns a PendingResult.
         */
        public synchronized void start(GoogleApiClient client, Action action) {
            started.add(action);
            Log.i(TAG, "start " + action);
        }

        /**
         * Ends the started action equal to the given one.
         */
        public synchronized void end(GoogleApiClient client, Action action) {
            started.remove(action);
            Log.i(TAG, "end " + action);
        }

        public synchronized Set<Action> getStartedActions() {
            return Collections.unmodifiableSet(new LinkedHashSet<>(started));
        }
    }
}
