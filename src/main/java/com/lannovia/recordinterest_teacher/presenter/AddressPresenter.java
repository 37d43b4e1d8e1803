/*
 * Loads the areas under a parent id from the teacher API and hands the list, or a failure signal,
 * to a ListDataCallback of AddressInfo.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.AddressInfo;

import java.util.List;

/**
 * 地址
 */

public class AddressPresenter extends BasePresenter<ListDataCallback<AddressInfo>> {

    public AddressPresenter(ListDataCallback<AddressInfo> view) {
        attachView(view);
    }

    /**
     * 地址列表
     * @param parentId
     */
    public void loadAddresses(String parentId) {
        // All areas under the parent id come back in one unpaged list.
        execute(ApiClient.getTeacherApi().getAreaList(parentId),
                new BaseObserver<List<AddressInfo>>() {
                    @Override
                    protected void onSuccess(List<AddressInfo> addressInfos) {
                        // The list is passed on exactly as received, and no empty check is made
                        // here, so an empty list still counts as success.
                        view.getDataSuccess(addressInfos);
                    }

                    @Override
                    protected void handleFailure(int status, String message) {
                        // Base handling runs before the view hears of the failure, and the status
                        // and message stop here because getDataError takes no arguments.
                        super.handleFailure(status, message);
                        view.getDataError();
                    }
                });
    }
}
