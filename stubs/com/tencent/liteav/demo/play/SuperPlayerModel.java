/*
 * Stand-in for Tencent's SuperPlayer demo SuperPlayerModel (video player, com.tencent.liteav.demo.play),
 * which can't be had here: what a SuperPlayerView is to play.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {

    public String title;
    public String placeholderImage;
    public String videoURL;
    public String course_style;
    public String release_status;
}
