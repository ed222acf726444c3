/*
 * Gates two File calls made under the "com.amplitude" key. Each call logs its signature, then asks
 * FilesBridge.isFilesEnabled, and runs the real File call only when that check passes.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;

public class AmplitudeFilesBridge {

    public static boolean fileDelete(File file) {
        Logger.d("AmplitudeFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AmplitudeFilesBridge;->fileDelete(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.amplitude")) {
            return file.delete();
        }
        // When the check fails, false comes back, the same value File.delete gives when nothing
        // was removed.
        return false;
    }

    public static boolean fileExists(File file) {
        Logger.d("AmplitudeFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AmplitudeFilesBridge;->fileExists(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.amplitude")) {
            return file.exists();
        }
        // When the check fails, false comes back, so the caller treats the file as absent.
        return false;
    }
}
