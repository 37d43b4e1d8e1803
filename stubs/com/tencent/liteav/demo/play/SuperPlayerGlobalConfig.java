/*
 * Stand-in for Tencent's SuperPlayer demo SuperPlayerGlobalConfig (video player,
 * com.tencent.liteav.demo.play), which can't be had here: settings shared by every player in the
 * process. SuperPlayerView reads enableFloatWindow; the rest concern rendering, which doesn't happen
 * here.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {

    /** Where the floating window sits and how big it is. */
    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    private static final SuperPlayerGlobalConfig instance = new SuperPlayerGlobalConfig();

    public boolean enableFloatWindow = true;
    public TXRect floatViewRect = new TXRect();
    public int maxCacheItem;
    public boolean enableHWAcceleration;
    public int renderMode;
    public String playShiftDomain;

    private SuperPlayerGlobalConfig() {
    }

    public static SuperPlayerGlobalConfig getInstance() {
        return instance;
    }
}
