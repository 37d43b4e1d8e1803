package com.lannovia.recordinterest_teacher.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lannovia.recordinterest_teacher.global.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the chat screens: picked and captured pictures, voice clips and downloads, all kept in
 * the app's own external files directory (internal storage when none is mounted).
 */
public class FileUtil {

    public enum FileType {
        IMG, AUDIO
    }

    /**
     * A new empty file for a captured picture (.jpg) or a received voice clip (.mp3); null if it
     * can't be created.
     */
    public static File getTempFile(FileType type) {
        try {
            File dir = isExistDirFile(type == FileType.IMG ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MUSIC);
            return File.createTempFile(type.name().toLowerCase(), type == FileType.IMG ? ".jpg" : ".mp3", dir);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file path behind a picked uri: a file uri's path, the media store's path of a content
     * uri, or else a copy of its content in the cache. Null if it can't be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && cursor.getString(index) != null && new File(cursor.getString(index)).exists()) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // no media store path: copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + getNameFromUrl(uri.getPath()));
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            } finally {
                in.close();
                os.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The directory of that name in the app's files (created if missing), as a path.
     */
    public static String isExistDir(String saveDir) {
        return isExistDirFile(saveDir).getAbsolutePath();
    }

    private static File isExistDirFile(String saveDir) {
        File root = MyApplication.getContext().getExternalFilesDir(null);
        if (root == null) {
            root = MyApplication.getContext().getFilesDir();
        }
        File dir = new File(root, saveDir);
        dir.mkdirs();
        return dir;
    }

    /**
     * The last part of the url's path, e.g. "a.mp3" for "http://host/v/a.mp3".
     */
    public static String getNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Whether the file name exists in the app's external files directory of that type, where
     * the chat screen saves downloaded pictures.
     */
    public static boolean isFileExist(String fileName, String environmentDir) {
        File dir = MyApplication.getContext().getExternalFilesDir(environmentDir);
        return dir != null && new File(dir, fileName).exists();
    }

    /**
     * The local path of a voice clip downloaded into dir, or "" when it has not been downloaded.
     */
    public static String isVoiceFileExist(String dir, String url) {
        File file = new File(isExistDir(dir), getNameFromUrl(url));
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : "";
    }
}
