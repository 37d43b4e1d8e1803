/*
 * Requests the whole information list through the information service, with no token, page or
 * filter, and passes the result or a failure signal to a ListDataCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;

import java.util.List;

public class InformationListPresenter extends BasePresenter<ListDataCallback<InformationInfo>> {

    public InformationListPresenter(ListDataCallback<InformationInfo> view) {
        attachView(view);
    }

    public void loadInformationList() {
        execute(ApiClient.getInformationService().getInformationList(), new BaseObserver<List<InformationInfo>>() {
            @Override
            protected void onSuccess(List<InformationInfo> result) {
                // The list goes to the view unchanged, and an empty result still counts as
                // success.
                view.getDataSuccess(result);
            }

            @Override
            protected void handleFailure(int status, String message) {
                // After the base handling, the view learns only that the load failed.
                super.handleFailure(status, message);
                view.getDataError();
            }
        });
    }
}
