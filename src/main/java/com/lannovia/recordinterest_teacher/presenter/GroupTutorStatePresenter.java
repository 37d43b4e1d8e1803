/*
 * Sends a teacher-state update for one group as a JSON body of user token and group id. The reply
 * string or a failure is reported to a GroupTutorStateCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.GroupTutorStateCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class GroupTutorStatePresenter extends BasePresenter<GroupTutorStateCallback> {

    public GroupTutorStatePresenter(GroupTutorStateCallback view) {
        attachView(view);
    }


    public void updateGroupTutorState(String uToken, String groupId) {
        // The object is created inside the try because put declares JSONException. Serialization
        // happens only after both keys are set.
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
        // string to onGroupTutorStateUpdateSuccess.
        requestString(ApiClient.getGroupApi().updateTeacherState(body), new BaseStringObserver() {
            @Override
            protected void onSuccess(String content) {
                view.onGroupTutorStateUpdateSuccess(content);
            }

            @Override
            protected void handleFailure(String code, String message) {
                // The base failure handling runs before onGroupTutorStateUpdateFailed, which
                // receives no details.
                super.handleFailure(code, message);
                view.onGroupTutorStateUpdateFailed();
            }
        });
    }
}
