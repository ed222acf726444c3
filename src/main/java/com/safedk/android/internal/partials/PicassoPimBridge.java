/*
 * Gates a query and an input-stream open on ContentResolver for the "com.squareup.picasso" key.
 * Each call reports the access, with the Uri and the resolver method name, before
 * PimBridge.isPIMEnabled is consulted. The report is therefore made even when the call is then
 * refused.
 */
package com.safedk.android.internal.partials;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.safedk.android.utils.Logger;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class PicassoPimBridge {

    public static Cursor contentResolverQuery(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("PicassoPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/PicassoPimBridge;->contentResolverQuery(Landroid/content/ContentResolver;Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
         // When the check fails, null comes back, so a caller that already handles a null cursor
         // needs no separate path.
         if (PimBridge.isPIMEnabled("com.squareup.picasso", PimBridge.reportUserDataAccess("com.squareup.picasso", uri, "android.content.ContentResolver.query"))) {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }        return null;
    }

    public static InputStream contentResolverOpenInputStream(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        Logger.d("PicassoPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/PicassoPimBridge;->contentResolverOpenInputStream(Landroid/content/ContentResolver;Landroid/net/Uri;)Ljava/io/InputStream;");
        // When the check fails, FileNotFoundException is thrown, the same exception
        // openInputStream raises when a Uri cannot be opened.
        if (PimBridge.isPIMEnabled("com.squareup.picasso", PimBridge.reportUserDataAccess("com.squareup.picasso", uri, "android.content.ContentResolver.openInputStream"))) {
            return contentResolver.openInputStream(uri);
        }        throw new FileNotFoundException();
    }
}
