/*
 * Loads two paged record sets for a user token from the teacher API, one through getLikeMeList and
 * one through getBuyMeList, and reports both to the same LikeMeCallback. Each reply is a single
 * LikeMeInfo rather than a list. The requested page number is handed back alongside it, and both
 * methods share getDataError for failures.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.LikeMeCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.LikeMeInfo;

/**
 * 与“我”有关列表
 */

public class LikeMePresenter extends BasePresenter<LikeMeCallback> {

    public LikeMePresenter(LikeMeCallback view) {
        attachView(view);
    }

    /**
     * @param uToken
     * @param page
     * @param counts
     */
    public void loadLikeMeList(String uToken, int page, String counts) {
        // page is sent as its decimal string, so 2 becomes "2", while counts goes through as
        // given.
        execute(ApiClient.getTeacherApi().getLikeMeList(uToken, page + "", counts),
                new BaseObserver<LikeMeInfo>() {
                    @Override
                    protected void onSuccess(LikeMeInfo result) {
                        view.getDataSuccess(result, page);
                    }

                    @Override
                    protected void handleFailure(int status, String message) {
                        super.handleFailure(status, message);
                        view.getDataError();
                    }
                });
    }

    /**
     * @param uToken
     * @param page
     * @param counts
     */
    public void loadLikeMeRecords(String uToken, int page, String counts) {
        execute(ApiClient.getTeacherApi().getBuyMeList(uToken, page + "", counts),
                new BaseObserver<LikeMeInfo>() {
                    @Override
                    protected void onSuccess(LikeMeInfo result) {
                        // This uses the same callback as loadLikeMeList, so the view cannot tell
                        // from the call alone which record set arrived.
                        view.getDataSuccess(result, page);
                    }

                    @Override
                    protected void handleFailure(int status, String message) {
                        super.handleFailure(status, message);
                        view.getDataError();
                    }
                });
    }
}
