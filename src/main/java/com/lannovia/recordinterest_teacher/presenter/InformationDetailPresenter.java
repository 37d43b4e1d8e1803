/*
 * Fetches one InformationInfo by id through the information service and reports it, or a failure,
 * to a DetailCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;

public class InformationDetailPresenter extends BasePresenter<DetailCallback<InformationInfo>> {
    public InformationDetailPresenter(DetailCallback<InformationInfo> view) {
        attachView(view);
    }

    public void loadInformationDetail(String id) {
        // The token is read from the application when the method runs rather than passed in, so
        // the request uses whatever token is current at that moment.
        String token = MyApplication.getInstance().getToken();
        execute(ApiClient.getInformationService().getInformationDetail(token, id), new BaseObserver<InformationInfo>() {
            @Override
            protected void onSuccess(InformationInfo result) {
                view.getDetailSuccess(result);
            }

            @Override
            protected void handleFailure(int status, String message) {
                // The base handling runs first, then getDetailError is called with no details.
                super.handleFailure(status, message);
                view.getDetailError();
            }
        });
    }
}
