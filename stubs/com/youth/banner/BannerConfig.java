// Stand-in for the banner library's BannerConfig (com.youth.banner), which can't be had here.
package com.youth.banner;

public class BannerConfig {

    /** Banner style: a row of dots under the images marks the one shown. */
    public static final int CIRCLE_INDICATOR = 1;
}
