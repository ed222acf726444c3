/*
 * Registers a content observer under the "com.iab.omid.library" key only after the access has been
 * reported through PimBridge.reportUserDataAccess and PimBridge.isPIMEnabled has passed.
 */
package com.safedk.android.internal.partials;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import com.safedk.android.utils.Logger;

public class OpenMeasurementPimBridge {

    public static void contentResolverRegisterContentObserver(ContentResolver contentResolver, Uri uri, boolean notifyForDescendents, ContentObserver contentObserver) {
        Logger.d("OpenMeasurementPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/OpenMeasurementPimBridge;->contentResolverRegisterContentObserver(Landroid/content/ContentResolver;Landroid/net/Uri;ZLandroid/database/ContentObserver;)V");
        if (PimBridge.isPIMEnabled("com.iab.omid.library", PimBridge.reportUserDataAccess("com.iab.omid.library", uri, "android.content.ContentResolver.registerContentObserver"))) {
            // When the check fails, nothing is registered and no error is raised, so the observer
            // gets no change callbacks from this call.
            contentResolver.registerContentObserver(uri, notifyForDescendents, contentObserver);
        }    }
}
