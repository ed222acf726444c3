/*
 * Wraps ContentResolver.registerContentObserver for the Verizon Ads SDK, registering the observer
 * only when PimBridge allows it.
 */
package com.safedk.android.internal.partials;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import com.safedk.android.utils.Logger;

public class VerizonAdsPimBridge {

    public static void contentResolverRegisterContentObserver(ContentResolver contentResolver, Uri uri, boolean notifyForDescendents, ContentObserver observer) {
        Logger.d("VerizonAdsPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/VerizonAdsPimBridge;->contentResolverRegisterContentObserver(Landroid/content/ContentResolver;Landroid/net/Uri;ZLandroid/database/ContentObserver;)V");
        // reportUserDataAccess runs first on every call and its result feeds isPIMEnabled, so the
        // attempt is recorded even when registration is refused.
        if (PimBridge.isPIMEnabled("com.verizon.ads", PimBridge.reportUserDataAccess("com.verizon.ads", uri, "android.content.ContentResolver.registerContentObserver"))) {
            contentResolver.registerContentObserver(uri, notifyForDescendents, observer);
        }
    }
}
