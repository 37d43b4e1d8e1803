package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.CollectCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class CollectPresenter extends BasePresenter<CollectCallback> {
    public CollectPresenter(CollectCallback callback) {
        attachView(callback);
    }

    /**
     * isCollect and position are not sent. They are echoed back unchanged on success so the view
     * can update that row. On failure the view gets shoucangError.
     */
    public void toggleCollect(String token, String type, String contentId, boolean isCollect, int position) {
        requestString(ApiClient.getCollectionService().addToCollection(token, type, contentId), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.shoucangSuccess(position, isCollect);
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                super.handleFailure(resultCode, resultMsg);
                view.shoucangError();
            }
        });
    }
}
