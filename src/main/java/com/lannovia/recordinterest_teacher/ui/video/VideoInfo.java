/*
 * Plain mutable holder for a video's name, path, size, URL and duration.
 */
package com.lannovia.recordinterest_teacher.ui.video;

/**
 * Video bean object
 */

public class VideoInfo {

    public String name;
    public String path;
    public int width;
    public int height;
    public String url;
    public long duration;
}
