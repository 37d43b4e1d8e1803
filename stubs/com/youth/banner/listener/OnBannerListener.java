// Stand-in for the banner library's OnBannerListener (com.youth.banner.listener), which can't be
// had here: a tap on the image at the given index.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
