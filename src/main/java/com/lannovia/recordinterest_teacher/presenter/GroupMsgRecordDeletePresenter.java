/*
 * Asks the server to delete the message record of one group. It sends a JSON body with the user
 * token and group id, then reports the reply string or a failure to a DelGroupMsgCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.DelGroupMsgCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class GroupMsgRecordDeletePresenter extends BasePresenter<DelGroupMsgCallback> {

    public GroupMsgRecordDeletePresenter(DelGroupMsgCallback view) {
        attachView(view);
    }


    public void deleteGroupMsgRecord(String uToken, String groupId) {
        // The object is created inside the try because put declares JSONException. Serialization
        // follows once both keys are set.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("utoken", uToken);
            jsonObject.put("gid", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();

        RequestBody body = RequestBody.create(JSON, jsonStr);
        // The body uses the inherited JSON media type. requestString delivers the reply as a raw
        // string to delGroupMsgRecordSuccess.
        requestString(ApiClient.getGroupApi().deleteGroupMessage(body), new BaseStringObserver() {
            @Override
            protected void onSuccess(String content) {
                view.delGroupMsgRecordSuccess(content);
            }

            @Override
            protected void handleFailure(String code, String message) {
                // The base failure handling runs before delGroupMsgRecordError. The view gets
                // neither the code nor the message.
                super.handleFailure(code, message);
                view.delGroupMsgRecordError();
            }
        });
    }
}
