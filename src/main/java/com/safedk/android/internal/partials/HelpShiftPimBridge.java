package com.safedk.android.internal.partials;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.safedk.android.utils.Logger;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class HelpShiftPimBridge {

    public static Cursor contentResolverQuery(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("HelpShiftPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/HelpShiftPimBridge;->contentResolverQuery(Landroid/content/ContentResolver;Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        // When the check fails, null comes back, which ContentResolver.query can also return, so
        // callers must already test the cursor for null.
        if (PimBridge.isPIMEnabled("com.helpshift", PimBridge.reportUserDataAccess("com.helpshift", uri, "android.content.ContentResolver.query"))) {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }        return null;
    }

    public static int contentResolverDelete(ContentResolver contentResolver, Uri uri, String where, String[] selectionArgs) {
        Logger.d("HelpShiftPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/HelpShiftPimBridge;->contentResolverDelete(Landroid/content/ContentResolver;Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        if (PimBridge.isPIMEnabled("com.helpshift", PimBridge.reportUserDataAccess("com.helpshift", uri, "android.content.ContentResolver.delete"))) {
            return contentResolver.delete(uri, where, selectionArgs);
        }
        // When the check fails, the provider is never contacted and 0 rows are reported deleted.
        return 0;
    }

    public static Uri contentResolverInsert(ContentResolver contentResolver, Uri uri, ContentValues contentValues) {
        Logger.d("HelpShiftPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/HelpShiftPimBridge;->contentResolverInsert(Landroid/content/ContentResolver;Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        if (PimBridge.isPIMEnabled("com.helpshift", PimBridge.reportUserDataAccess("com.helpshift", uri, "android.content.ContentResolver.insert"))) {
            return contentResolver.insert(uri, contentValues);
        }
        // When the check fails, a non-null Uri built from the key string comes back instead of a
        // row Uri, so the caller gets no null but also no row id.
        return Uri.parse("com.helpshift");
    }

    public static ParcelFileDescriptor contentResolverOpenFileDescriptor(ContentResolver contentResolver, Uri uri, String mode) throws FileNotFoundException {
        Logger.d("HelpShiftPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/HelpShiftPimBridge;->contentResolverOpenFileDescriptor(Landroid/content/ContentResolver;Landroid/net/Uri;Ljava/lang/String;)Landroid/os/ParcelFileDescriptor;");
        // The mode string is handed on unchanged to openFileDescriptor.
        if (PimBridge.isPIMEnabled("com.helpshift", PimBridge.reportUserDataAccess("com.helpshift", uri, "android.content.ContentResolver.openFileDescriptor"))) {
            return contentResolver.openFileDescriptor(uri, mode);
        }
        // A refusal throws FileNotFoundException, the same exception the resolver raises when a
        // Uri cannot be opened.
        throw new FileNotFoundException();
    }

    public static InputStream contentResolverOpenInputStream(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        Logger.d("HelpShiftPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/HelpShiftPimBridge;->contentResolverOpenInputStream(Landroid/content/ContentResolver;Landroid/net/Uri;)Ljava/io/InputStream;");
        if (PimBridge.isPIMEnabled("com.helpshift", PimBridge.reportUserDataAccess("com.helpshift", uri, "android.content.ContentResolver.openInputStream"))) {
            return contentResolver.openInputStream(uri);
        }
        // A refusal throws FileNotFoundException, so the caller receives no stream to read.
        throw new FileNotFoundException();
    }

    public static int contentResolverUpdate(ContentResolver contentResolver, Uri uri, ContentValues contentValues, String where, String[] selectionArgs) {
        Logger.d("HelpShiftPim|SafeDK: Partial-Pim> Lcom/safedk/android/internal/partials/HelpShiftPimBridge;->contentResolverUpdate(Landroid/content/ContentResolver;Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        if (PimBridge.isPIMEnabled("com.helpshift", PimBridge.reportUserDataAccess("com.helpshift", uri, "android.content.ContentResolver.update"))) {
            return contentResolver.update(uri, contentValues, where, selectionArgs);
        }
        // When the check fails, the provider is not contacted and 0 rows are reported updated.
        return 0;
    }
}
