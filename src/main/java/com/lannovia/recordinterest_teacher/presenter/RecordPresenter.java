/*
 * Sends four teacher-side form requests (SMS code, teacher profile, identity, teacher application)
 * and reports each outcome to one RequestCallback. Every method passes its string arguments
 * positionally to a service call and runs it through requestString with a BaseStringObserver.
 * Success forwards the raw response string to reqSuccess; failure runs the base onFailure and then
 * calls reqError. Because all four share reqSuccess and reqError, a view that fires more than one
 * of them cannot tell from the callback which request finished.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

public class RecordPresenter extends BasePresenter<RequestCallback> {

    public RecordPresenter(RequestCallback view) {
        attachView(view);
    }

    public void sendSmsCode(String phone, String type) {
        // This is the only call here that sends no user token.
        requestString(ApiClient.getTeacherApi().sendSms(phone, type), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                // The base handler runs first with the server code and message; the view gets only
                // reqError, without either of them.
                super.onFailure(code, msg);
                view.reqError();
            }
        });
    }

    /**
     * Goes through getUserService rather than getTeacherApi. The eleven strings must stay in the
     * service method's parameter order, since swapping two of them, such as provinceId and cityId,
     * still compiles.
     */
    public void saveTeacherInfo(String token, String nickname, String header,
                                   String provinceId, String cityId, String info,
                                   String position, String teacherInfo, String types,
                                   String serviceProvinces, String urgent) {
        requestString(ApiClient.getUserService().setTeacherInfo(token, nickname, header, provinceId,
                cityId, info, position, teacherInfo, types,
                serviceProvinces, urgent), new BaseStringObserver() {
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

    /**
     * The seven strings go in the order token, name, idNumber, idType, frontPic, backPic, pics;
     * all are strings, so a misordered argument is not caught at compile time.
     */
    public void saveIdentity(String token, String name, String idNumber,
                                String idType, String frontPic, String backPic,
                                String pics) {
        requestString(ApiClient.getTeacherApi().saveIdentity(token, name, idNumber, idType, frontPic,
                backPic, pics), new BaseStringObserver() {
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

    /**
     * Ten positional strings go to getTeacherApi().applyTeacher, and the response string reaches
     * reqSuccess unchanged.
     */
    public void applyTeacher(String token, String nickname, String header,
                          String provinceId, String cityId, String introduction,
                          String position, String price, String labelIds,
                          String rangeIds) {
        requestString(ApiClient.getTeacherApi().applyTeacher(token, nickname, header, provinceId, cityId, introduction,
                position, price, labelIds, rangeIds), new BaseStringObserver() {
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
