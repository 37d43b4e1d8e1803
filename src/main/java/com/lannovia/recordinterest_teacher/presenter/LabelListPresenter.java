/*
 * Loads the label list for a user token from the teacher API and hands it, or a failure signal, to
 * a ListDataCallback of LabelInfo.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.LabelInfo;

import java.util.List;

/**
 * 标签列表
 */

public class LabelListPresenter extends BasePresenter<ListDataCallback<LabelInfo>> {

    public LabelListPresenter(ListDataCallback<LabelInfo> view) {
        attachView(view);
    }

    /**
     * 加载标签
     * @param uToken
     */
    public void loadLabels(String uToken) {
        execute(ApiClient.getTeacherApi().getLabelList(uToken),
                new BaseObserver<List<LabelInfo>>() {
                    @Override
                    protected void onSuccess(List<LabelInfo> knowledgeInfos) {
                        // The parameter named knowledgeInfos holds the LabelInfo list, which is
                        // passed on whole, whether empty or not.
                        view.getDataSuccess(knowledgeInfos);
                    }

                    @Override
                    protected void handleFailure(int status, String message) {
                        // Base handling runs before getDataError, which receives no status or
                        // message.
                        super.handleFailure(status, message);
                        view.getDataError();
                    }
                });
    }
}
