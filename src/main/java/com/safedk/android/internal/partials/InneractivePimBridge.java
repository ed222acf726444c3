/*
 * Gates opening an asset file descriptor under the "com.inneractive" key. The access is first
 * reported through PimBridge.reportUserDataAccess with the Uri and method name.
 * PimBridge.isPIMEnabled, given the key and that report's result, then decides whether the
 * descriptor is opened or FileNotFoundException is thrown.
 */
package com.safedk.android.internal.partials;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.safedk.android.utils.Logger;

import java.io.FileNotFoundException;

public class InneractivePimBridge {

    public static AssetFileDescriptor contentResolverOpenAssetFileDescriptor(ContentResolver contentResolver, Uri uri, String mode) throws FileNotFoundException {
        Logger.d("InneractivePim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/InneractivePimBridge;->contentResolverOpenAssetFileDescriptor(Landroid/content/ContentResolver;Landroid/net/Uri;Ljava/lang/String;)Landroid/content/res/AssetFileDescriptor;");
        if (PimBridge.isPIMEnabled("com.inneractive", PimBridge.reportUserDataAccess("com.inneractive", uri, "android.content.ContentResolver.openAssetFileDescriptor"))) {
            return contentResolver.openAssetFileDescriptor(uri, mode);
        }
        throw new FileNotFoundException();
    }
}
