/*
 * Stand-in for the Google Mobile Ads SDK's internal provider delegate, which starts the ads SDK
 * when the app starts. The ads service is not rebuilt: each call is logged and answers plainly.
 */
package com.google.android.gms.internal.ads;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class zzyz {
    public static final String TAG = "MobileAds";

    public void attachInfo(Context context, ProviderInfo providerInfo) {
        Log.i(TAG, "attachInfo " + providerInfo.authority);
    }

    public boolean onCreate() {
        Log.i(TAG, "onCreate");
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.i(TAG, "query " + uri);
        return null;
    }

    public String getType(Uri uri) {
        Log.i(TAG, "getType " + uri);
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        Log.i(TAG, "insert " + uri);
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.i(TAG, "delete " + uri);
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.i(TAG, "update " + uri);
        return 0;
    }
}
