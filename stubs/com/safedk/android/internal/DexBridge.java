/*
 * Stand-in for the SafeDK runtime's bridge, which answers whether an SDK is switched off. Which
 * SDKs are off comes from the system property "safedk.disabled", a comma-separated list of SDK
 * ids such as "com.google.ads,com.helpshift"; with it unset every SDK is on.
 */
package com.safedk.android.internal;

import android.content.ContentProvider;
import android.database.MatrixCursor;
import android.net.Uri;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

public class DexBridge {
    public static final String DISABLED_SDKS_PROPERTY = "safedk.disabled";

    public static boolean isSDKEnabled(String sdk) {
        for (String disabled : System.getProperty(DISABLED_SDKS_PROPERTY, "").split(",")) {
            if (disabled.trim().equals(sdk)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes "sdk|signature"; starts the measure of that signature only when the SDK is on.
     */
    public static boolean startMeasureIfSDKEnabled(String sdkAndSignature) {
        int separator = sdkAndSignature.indexOf('|');
        String sdk = sdkAndSignature.substring(0, separator);
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdk, sdkAndSignature.substring(separator + 1));
        return true;
    }

    /**
     * An empty value of the type named by a JVM type descriptor, for a call whose SDK is off.
     */
    public static Object generateEmptyObject(String typeDescriptor) {
        switch (typeDescriptor) {
            case "Ljava/lang/String;":
                return "";
            case "Landroid/net/Uri;":
                return Uri.EMPTY;
            case "Landroid/database/Cursor;":
                return new MatrixCursor(new String[0]);
            default:
                return null;
        }
    }

    public static void providerOnCreateBefore(ContentProvider provider) {
        Logger.d("Provider created: " + provider.getClass().getName());
    }
}
