package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * Presenter for record requests. Every call reports the raw response string through reqSuccess and
 * any failure through reqError.
 */
public class RecordPresenter extends BasePresenter<RequestCallback> {

    /**
     * The anonymous observers below report through view, so the view is attached at construction,
     * before any request can be made.
     */
    public RecordPresenter(RequestCallback view) {
        attachView(view);
    }

    public void sendSmsCode(String token, String code) {
        // This is the only call here that sends no signature.
        requestString(ApiClient.getTeacherApi().sendSms(token, code), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                // Base failure handling runs before the view is notified.
                super.onFailure(code, msg);
                view.reqError();
            }
        });
    }

    public void saveTeacherInfo(String token, String signature, String code,
                                   String attendInfo, String useShare, String foodQuantity,
                                   String foodProver, String foodHandle, String score,
                                   String remark, String learnJson) {
        // Arguments go positionally in the order the service method declares. All are strings, so
        // swapping two still compiles.
        requestString(ApiClient.getUserService().setTeacherInfo(token, signature, code, attendInfo,
                useShare, foodQuantity, foodProver, foodHandle, score,
                remark, learnJson), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.reqError();
            }
        });
    }

    public void saveIdentity(String token, String signature, String code,
                                String audioUrl, String dynamic, String content,
                                String introduce) {
        // Same positional rule as above: all seven arguments are strings, so their order is not
        // checked by the compiler.
        requestString(ApiClient.getTeacherApi().saveIdentity(token, signature, code, audioUrl, dynamic,
                content, introduce), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.reqError();
            }
        });
    }

    public void applyTeacher(String token, String signature, String code,
                          String author, String key, String source,
                          String theme, String content, String remark,
                          String practice) {
        // Ten string arguments are passed positionally; keep this order in step with the service
        // signature.
        requestString(ApiClient.getTeacherApi().applyTeacher(token, signature, code, author, key, source,
                theme, content, remark, practice), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.reqError();
            }
        });
    }
}
