/*
 * Wraps file-system calls made under the "com.helpshift" key so that each one logs its own
 * signature and then asks FilesBridge.isFilesEnabled. When the check passes, the wrapper makes the
 * real File, Context or stream call and returns its result unchanged. When it fails, query-style
 * methods return a neutral value (false, a zero-length string, 0L). Calls that open, create, read
 * or write instead throw IOException or FileNotFoundException, which the real calls already
 * declare, so callers' existing error paths handle the refusal. The check runs on every call, so a
 * stream opened while access was on still fails on later reads or writes once the check returns
 * false.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HelpShiftFilesBridge {

    public static boolean fileCanRead(File file) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileCanRead(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return file.canRead();
        }
        // When the check fails, false comes back, so the caller sees the file as unreadable.
        return false;
    }

    public static boolean fileCanWrite(File file) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileCanWrite(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return file.canWrite();
        }
        // When the check fails, false comes back, so the caller sees the file as not writable.
        return false;    }

    public static boolean fileCreateNewFile(File file) throws IOException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return file.createNewFile();
        }
        // A refusal throws instead of returning false, because File.createNewFile uses false to
        // mean the file already exists, and the caller would misread a refusal as that case.
        throw new IOException();    }

    public static boolean fileDelete(File file) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileDelete(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return file.delete();
        }
        // When the check fails, nothing is deleted and false comes back, as File.delete does on
        // failure.
        return false;    }

    public static boolean fileExists(File file) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileExists(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return file.exists();
        }
        // When the check fails, false comes back, so the caller takes the file to be missing.
        return false;    }

    public static String fileGetName(File file) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return file.getName();
        }
        // When the check fails, a new zero-length String comes back rather than null, so string
        // calls on the result do not hit a null.
        return new String();    }

    public static String fileGetPath(File file) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return file.getPath();
        }
        // As with the name, a refusal yields a fresh zero-length String, not null.
        return new String();    }

    public static long fileLength(File file) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileLength(Ljava/io/File;)J");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return file.length();
        }
        // When the check fails, 0L comes back, the value File.length reports for a file that does
        // not exist.
        return 0L;    }

    public static boolean fileMkdirs(File file) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return file.mkdirs();
        }
        // When the check fails, no directory is created and false comes back, matching File.mkdirs
        // when creation fails.
        return false;    }

    public static FileInputStream contextOpenFileInput(Context context, String name) throws FileNotFoundException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return context.openFileInput(name);
        }
        // A refusal throws FileNotFoundException, the exception Context.openFileInput itself
        // declares for a name it cannot open.
        throw new FileNotFoundException();
    }

    /**
     * The mode flags are handed to Context.openFileOutput unchanged.
     */
    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return context.openFileOutput(name, mode);
        }
        // A refusal throws FileNotFoundException, so the caller gets no stream and no file is
        // created.
        throw new FileNotFoundException();
    }

    public static boolean contextDeleteFile(Context context, String name) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->contextDeleteFile(Landroid/content/Context;Ljava/lang/String;)Z");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return context.deleteFile(name);
        }
        // When the check fails, the file is kept and false comes back, as Context.deleteFile does
        // when nothing was removed.
        return false;    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            // The stream is opened here, so a missing directory throws before CreativeInfoManager
            // is reached.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // The new stream goes to CreativeInfoManager.a together with the key and
            // file.getPath(), and whatever that returns is what the caller writes to.
            return CreativeInfoManager.a("com.helpshift", file.getPath(), fileOutputStream);
        }
        throw new FileNotFoundException();    }

    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            // With append set to true, writes go to the end of an existing file; with false, the
            // file is truncated, as with the standard constructor.
            return new FileOutputStream(file, append);
        }
        throw new FileNotFoundException();    }
    /**
     * Wraps a descriptor that is already open and logs it under the separate "SafeDKFiles" tag.
     * Closing the returned stream also closes that shared descriptor.
     */
    public static FileOutputStream fileOutputStreamCtor(FileDescriptor fd) {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileOutputStreamCtor(Ljava/io/FileDescriptor;)Ljava/io/FileOutputStream;");
        Logger.d("SafeDKFiles", "inside fileOutputStreamCtor(FileDescriptor fd)" + fd);

        return new FileOutputStream(fd);    }

    public static FileOutputStream fileOutputStreamCtor(String path, boolean append) throws FileNotFoundException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileOutputStreamCtor(Ljava/lang/String;Z)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            // Opening by path string behaves like the File overload. The raw path, not a
            // normalised one, is what gets handed to CreativeInfoManager.a.
            FileOutputStream fileOutputStream = new FileOutputStream(path, append);
            return CreativeInfoManager.a("com.helpshift", path, fileOutputStream);
        }
        throw new FileNotFoundException();    }

    /**
     * The check is repeated on every write, not only when the stream is opened.
     */
    public static void fileOutputStreamWrite(FileOutputStream fileOutputStream, byte[] bytes) throws IOException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            fileOutputStream.write(bytes);
            return;
        }
        // A refusal throws IOException, and none of the bytes are written.
        throw new IOException();    }

    /**
     * offset and count go straight to write, which throws IndexOutOfBoundsException if they reach
     * past the end of bytes.
     */
    public static void fileOutputStreamWrite(FileOutputStream fileOutputStream, byte[] bytes, int offset, int count) throws IOException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            fileOutputStream.write(bytes, offset, count);
            return;
        }
        throw new IOException();    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return new FileInputStream(file);
        }
        throw new FileNotFoundException();    }

    /**
     * Returns the count of bytes read, or -1 at end of stream, as FileInputStream.read does.
     */
    public static int fileInputStreamRead(FileInputStream fileInputStream, byte[] bytes, int byteOffset, int byteCount) throws IOException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[BII)I");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            return fileInputStream.read(bytes, byteOffset, byteCount);
        }
        // A refusal throws rather than returning -1, so read loops do not mistake it for a normal
        // end of file.
        throw new IOException();    }

    public static int fileInputStreamAvailable(FileInputStream fileInputStream) throws IOException {
        Logger.d("HelpShiftFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HelpShiftFilesBridge;->fileInputStreamAvailable(Ljava/io/FileInputStream;)I");
        if (FilesBridge.isFilesEnabled("com.helpshift")) {
            // available() is only an estimate of the bytes that can be read without blocking, not
            // the file size.
            return fileInputStream.available();
        }
        throw new IOException();    }
}
