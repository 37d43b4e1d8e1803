/*
 * Video endpoint strings, all built from one base URL that comes from the "app.videoUrl" system
 * property or its default, plus integer upload result codes.
 */
package com.lannovia.recordinterest_teacher.ui.video;

/**
 * This class just constant value.
 */

public class VideoUrls {
    /**
     * Read once when the class initializes, so setting the property later leaves every derived
     * constant unchanged.
     */
    public static final String BASE_URL = System.getProperty("app.videoUrl", "http://demo.vod2.myqcloud.com/shortvideo");
    public static final String SIGNATURE_URL = BASE_URL + "/api/v1/misc/upload/signature";
    public static final String VIDEOS_URL = BASE_URL + "/api/v1/resource/videos";
    public static final String VIDEO_URL_PREFIX = BASE_URL + "/api/v1/resource/videos/";
    /**
     * Equals VIDEO_URL_PREFIX followed by a literal "#".
     */
    public static final String VIDEO_URL_PATTERN = VIDEO_URL_PREFIX + "#";

    /**
     * CODE_SUCCESS is 0, and the five other codes equal their own numbers, 1000 to 1004.
     */
    static class UploadCode {
        public static final int CODE_SUCCESS = 0;
        public static final int CODE_1000 = 1000;
        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_1003 = 1003;
        public static final int CODE_1004 = 1004;

        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
    }
}
