/*
 * Sends one group message. The content is Base64-encoded and then packed with the other fields
 * into a JSON body. On success the reply string goes back together with the caller's type; on
 * failure the base handling runs and then onGroupMsgSendFailed.
 */
package com.lannovia.recordinterest_teacher.presenter;

import android.util.Base64;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.GroupMsgSendCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * 發群組信息.
 */
public class GroupMsgSendPresenter extends BasePresenter<GroupMsgSendCallback> {


    public GroupMsgSendPresenter(GroupMsgSendCallback callback) {
        attachView(callback);
    }


    public void sendGroupMsg(String uToken, String groupId, String content, String type, String kind,
                             int source, String acid, String aid, int duration) {

        // Only content is encoded. It is turned into bytes with the platform default charset,
        // which is UTF-8 on Android, and NO_WRAP keeps line breaks out of the JSON string. A null
        // content throws here, before any request is built.
        String result = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("utoken", uToken);
            jsonObject.put("gid", groupId);
            jsonObject.put("content", result);
            jsonObject.put("type", type);
            jsonObject.put("kind", kind);
            // source and duration are added as JSON numbers, while every other field is added as a
            // string.
            jsonObject.put("source", source);
            jsonObject.put("acid", acid);
            jsonObject.put("aid", aid);
            jsonObject.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();

        // The body uses the inherited JSON media type, and the call goes through requestString.
        RequestBody body = RequestBody.create(JSON, jsonStr);
        requestString(ApiClient.getGroupApi().sendGroupMessage(body), new BaseStringObserver() {
            @Override
            protected void onSuccess(String msgId) {
                // The reply string is passed on as the message id, together with the type argument
                // that the observer captured from the method call.
                view.onGroupMsgSendSuccess(msgId, type);
            }

            @Override
            protected void handleFailure(String code, String message) {
                super.handleFailure(code, message);
                view.onGroupMsgSendFailed();
            }
        });
    }
}
