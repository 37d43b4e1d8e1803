// Stand-in for GalleryPick's ImageLoader (com.yancy.gallerypick.inter), which can't be had here.
// The stand-in picker is the system's, which shows its own thumbnails, so it never asks the app's
// loader for an image: the type only carries the app's loader into the config.
package com.yancy.gallerypick.inter;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
}
