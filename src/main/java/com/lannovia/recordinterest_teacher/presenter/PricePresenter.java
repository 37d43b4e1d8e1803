/*
 * Loads price lists for a user token from two endpoints, a teacher one and a group one, and
 * reports either result to the same list view. Both methods react the same way: the list goes to
 * the view as received, and a failure runs the base handling and then signals an error.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.GetPriceInfo;

import java.util.List;

public class PricePresenter extends BasePresenter<ListDataCallback<GetPriceInfo>> {
    public PricePresenter(ListDataCallback<GetPriceInfo> view) {
        attachView(view);
    }

    public void loadPrice(String utoken) {
        // Both loaders call the same view methods, so a view that triggers both cannot tell which
        // reply arrived.
        execute(ApiClient.getTeacherApi().getPriceList(utoken), new BaseObserver<List<GetPriceInfo>>() {
            @Override
            protected void onSuccess(List<GetPriceInfo> data) {
                view.getDataSuccess(data);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDataError();
            }
        });
    }

    /**
     * looked up by the user token alone
     */
    public void loadGroupPrices(String utoken) {
        execute(ApiClient.getGroupApi().getGroupPriceList(utoken), new BaseObserver<List<GetPriceInfo>>() {
            @Override
            protected void onSuccess(List<GetPriceInfo> data) {
                view.getDataSuccess(data);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getDataError();
            }
        });
    }
}
