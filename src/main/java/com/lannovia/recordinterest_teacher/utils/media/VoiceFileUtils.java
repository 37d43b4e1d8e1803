/*
 * Maps each url to a fixed file inside the voice folder. The download task writes through getDir
 * and getFile, and callers check completion with exists and usage with getCacheSize.
 */
package com.lannovia.recordinterest_teacher.utils.media;

import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.utils.Md5Util;

import java.io.File;

/**
 * The cache of downloaded voice answers: one file per url, in the "voice" folder of the app's
 * cache, named by the url's MD5 so different urls never share a file.
 */
public class VoiceFileUtils {

    private final File dir;

    public VoiceFileUtils() {
        // The folder is not created here; it is created only when getDir runs.
        dir = new File(MyApplication.getContext().getCacheDir(), "voice");
    }

    /**
     * The cached file's path for this url, or null when it has not been downloaded completely.
     */
    public String exists(String url) {
        File file = getFile(url);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Bytes in the voice cache.
     */
    public long getCacheSize() {
        long size = 0;
        // This is null when the folder does not exist yet, which gives 0. Any .part file of a
        // running download is counted too.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    File getDir() {
        dir.mkdirs();
        return dir;
    }

    File getFile(String url) {
        return new File(dir, Md5Util.encode(url));
    }
}
