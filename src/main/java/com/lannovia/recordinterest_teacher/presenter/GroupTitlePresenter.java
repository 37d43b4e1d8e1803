/*
 * Renames a group. It sends a JSON body with the user token, group id and new title through
 * requestString, then passes the reply string or a failure signal to a RequestCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class GroupTitlePresenter extends BasePresenter<RequestCallback> {
    public GroupTitlePresenter(RequestCallback callback) {
        attachView(callback);
    }

    public void updateGroupTitle(String uToken, String groupId, String title) {
        // The object is created inside the try because put declares JSONException. All three keys
        // go in before toString.
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("utoken", uToken);
            jsonObject.put("gid", groupId);
            jsonObject.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();

        RequestBody body = RequestBody.create(JSON, jsonStr);
        // The body uses the inherited JSON media type. The server's reply is handed on as a raw
        // string.
        requestString(ApiClient.getGroupApi().updateGroupTitle(body), new BaseStringObserver() {
            @Override
            protected void onSuccess(String content) {
                view.reqSuccess(content);
            }

            @Override
            protected void handleFailure(String code, String message) {
                // The base string observer's failure handling runs first, then reqError, which
                // gets no code or message.
                super.handleFailure(code, message);
                view.reqError();
            }
        });
    }
}
