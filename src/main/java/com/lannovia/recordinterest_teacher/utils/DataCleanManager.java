/*
 * Measures and empties the app's external cache directory, and both only act when external storage
 * is mounted. The size comes from GlideCacheUtil.folderSize. Cleaning deletes contents
 * depth-first, so each subdirectory is empty by the time it is deleted.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's external cache directory (settings screen "clear cache").
 */
public class DataCleanManager {

    /**
     * Bytes in the external cache directory; 0 when external storage is not mounted.
     */
    public static long getExternalCacheSize(Context context) throws Exception {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return GlideCacheUtil.folderSize(context.getExternalCacheDir());
    }

    /**
     * Deletes everything inside the external cache directory, keeping the directory itself.
     */
    public static void cleanExternalCacheDAF(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    /**
     * Null or non-directory input does nothing. listFiles returns null on an I/O error, which also
     * ends the walk for that directory.
     */
    static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first because File.delete fails on a non-empty directory. Delete
                // results are not checked, so files that cannot be removed stay without notice.
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
