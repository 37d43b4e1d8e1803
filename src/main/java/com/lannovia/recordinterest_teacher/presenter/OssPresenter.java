package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.OSSInfo;

/**
 * Oss
 */

public class OssPresenter extends BasePresenter<DetailCallback<OSSInfo>> {

    public OssPresenter(DetailCallback<OSSInfo> view) {
        attachView(view);
    }

    /**
     * 加载OSS信息
     * @param uniqueId
     */
    public void loadOssInfo(String uniqueId) {
        // The caller supplies a unique id; the single OSSInfo result goes to getDetailSuccess, and
        // any failure goes to getDetailError after the base handling.
        execute(ApiClient.getTeacherApi().getAuthenticationToken(uniqueId), new BaseObserver<OSSInfo>() {
            @Override
            protected void onSuccess(OSSInfo result) {
                view.getDetailSuccess(result);
            }

            @Override
            protected void handleFailure(int status, String message) {
                super.handleFailure(status, message);
                view.getDetailError();
            }
        });
    }
}
