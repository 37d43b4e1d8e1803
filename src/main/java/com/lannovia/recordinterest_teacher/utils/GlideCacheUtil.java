package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of Glide's image cache (settings screen).
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * Bytes in Glide's disk cache.
     */
    public long getCacheSize2(Context context) {
        return folderSize(Glide.getPhotoCacheDir(context));
    }

    /**
     * Clears the memory cache at once and the disk cache on a worker thread (Glide forbids it on the
     * main thread).
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    glide.clearDiskCache();
                }
            }).start();
        } else {
            glide.clearDiskCache();
        }
    }

    /**
     * Bytes as text with two decimals and the largest unit that keeps the number at least 1:
     * "0KB" below 1 KB, then "KB", "MB", "GB", "TB" (e.g. 1536 gives "1.50KB").
     */
    public String getFormatSize(long size) {
        double kiloByte = size / 1024d;
        if (kiloByte < 1) {
            return "0KB";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kiloByte;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
