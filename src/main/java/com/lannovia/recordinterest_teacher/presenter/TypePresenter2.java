/*
 * Loads the banner list for the discovery page, a request that needs no token, and passes the list
 * to a BannerView.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.BannerView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.BannerInfo;

import java.util.List;

/**
 * 发现页轮播图
 */
public class TypePresenter2 extends BasePresenter<BannerView> {
    public TypePresenter2(BannerView view) {
        attachView(view);
    }

    public void loadBanners() {
        execute(ApiClient.getTeacherApi().getBannerList(), new BaseObserver<List<BannerInfo>>() {
            @Override
            protected void onSuccess(List<BannerInfo> banners) {
                // The list is shown as received; an empty list still counts as success here.
                view.showBanners(banners);
            }

            // The base failure handling runs first; after that the view is only told to show its
            // banner error.
            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.showBannerError();
            }
        });
    }
}
