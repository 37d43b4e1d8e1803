/*
 * Receives loaded BannerInfo items, or an error signal with no details when loading fails.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.lannovia.recordinterest_teacher.model.bean.BannerInfo;

import java.util.List;

public interface BannerView {

    void showBanners(List<BannerInfo> banners);

    void showBannerError();

}
