/*
 * Fetches a teacher's status by posting the token and teacher id as a JSON body to the group API.
 * The decoded TeacherStatus or a failure is then handed to the view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.TeacherStatusCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.TeacherStatus;

import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherStatusPresenter extends BasePresenter<TeacherStatusCallback> {
    public TeacherStatusPresenter(TeacherStatusCallback callback) {
        attachView(callback);
    }

    public void loadTeacherStatus(int tid, String utoken) {
        JSONObject jsonObject = null;
        try {
            // tid is put as a number, so the body reads like {"utoken":"...","tid":5} rather than
            // carrying a quoted id.
            jsonObject = new JSONObject();
            jsonObject.put("utoken", utoken);
            jsonObject.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        // The body is built with the inherited JSON media type constant.
        RequestBody body = RequestBody.create(JSON, jsonData);

        execute(ApiClient.getGroupApi().getTeacherState(body), new BaseObserver<TeacherStatus>() {
            @Override
            protected void onSuccess(TeacherStatus data) {
                // The typed observer has already decoded the reply into a TeacherStatus before it
                // reaches the view.
                view.getTeacherStatusSuccess(data);
            }

            @Override
            protected void handleFailure(int code, String message) {
                super.handleFailure(code, message);
                // getTeacherStatusError gets no details after the base handler runs.
                view.getTeacherStatusError();
            }
        });
    }
}
