/*
 * Stand-in for Google Play services' GoogleApiClient, as far as the App Indexing plugin uses it.
 * The real client needs the Play services app, which a device provides; this one logs each
 * connect and disconnect.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

public class GoogleApiClient {
    public static final String TAG = "GoogleApiClient";

    private GoogleApiClient() {
    }

    public void connect() {
        Log.i(TAG, "connected");
    }

    public void disconnect() {
        Log.i(TAG, "disconnected");
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
