/*
 * Deletes the files in the VoiceFileUtils folder one by one and reports through DeleteListener
 * before returning.
 */
package com.lannovia.recordinterest_teacher.utils.media;

import java.io.File;

/**
 * Clears the voice cache (settings screen).
 */
public class IMAudioManager {

    private static final IMAudioManager instance = new IMAudioManager();

    public static IMAudioManager instance() {
        return instance;
    }

    /**
     * Deletes every cached voice file; failed names the first file that could not be deleted.
     */
    public void delete(DeleteListener listener) {
        File[] files = new VoiceFileUtils().getDir().listFiles();
        // listFiles gives null when the folder is missing, and that case counts as success.
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    listener.failed("删除失败：" + file.getName());
                    // Files deleted before this one stay gone, and the rest are left untouched.
                    return;
                }
            }
        }
        listener.success();
    }
}
