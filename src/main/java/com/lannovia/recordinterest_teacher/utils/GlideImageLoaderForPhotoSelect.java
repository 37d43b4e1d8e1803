package com.lannovia.recordinterest_teacher.utils;

import com.yancy.gallerypick.inter.ImageLoader;

/**
 * The photo picker's image loader given to GalleryConfig. The picker in use shows its own
 * thumbnails, so its loader interface asks nothing of the app.
 */
public class GlideImageLoaderForPhotoSelect implements ImageLoader {
}
