/*
 * Fetches the whole list of small-class labels, a request that needs no token or id, and hands the
 * list to the view in one piece.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.ClassLabelListInfo;

import java.util.List;

/**
 * 小班课标签
 */
public class LabelPresenter extends BasePresenter<ListDataCallback<ClassLabelListInfo>> {
    public LabelPresenter(ListDataCallback<ClassLabelListInfo> view) {
        attachView(view);
    }

    public void loadLabels() {
        execute(ApiClient.getResourceApi().getClassLabelList(), new BaseObserver<List<ClassLabelListInfo>>() {
            @Override
            protected void onSuccess(List<ClassLabelListInfo> data) {
                // The list goes to getDataSuccess exactly as received, with no paging and no empty
                // check, so an empty list is also reported as success.
                view.getDataSuccess(data);
            }

            // The failure code and message stop at the base handler; the view gets only
            // getDataError.
            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDataError();
            }
        });
    }
}
