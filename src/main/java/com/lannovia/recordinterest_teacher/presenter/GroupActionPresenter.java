/*
 * Builds a JSON object from the token and group id, serializes it into an OkHttp request body and
 * sends it with requestString. The reply string, or an error signal, then goes to the
 * RequestCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * Posts utoken and gid to the group service's push endpoint and reports the result through
 * RequestCallback.
 */
public class GroupActionPresenter extends BasePresenter<RequestCallback> {
    public GroupActionPresenter(RequestCallback callback) {
        attachView(callback);
    }

    public void toggleGroupPush(String uToken, String groupId) {
        // The object is created inside the try because JSONObject.put declares the checked
        // JSONException. The body is serialized only after both keys are in.
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("utoken", uToken);
            jsonObject.put("gid", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();

        // The first argument is the inherited JSON media type, and the body text takes a shape
        // like {"utoken":…,"gid":…}.
        RequestBody body = RequestBody.create(JSON, jsonStr);
        requestString(ApiClient.getGroupApi().pushGroup(body), new BaseStringObserver() {
            @Override
            protected void onSuccess(String content) {
                view.reqSuccess(content);
            }

            @Override
            protected void handleFailure(String code, String message) {
                // Base failure handling runs first. reqError then fires without the code or the
                // message.
                super.handleFailure(code, message);
                view.reqError();
            }
        });
    }
}
