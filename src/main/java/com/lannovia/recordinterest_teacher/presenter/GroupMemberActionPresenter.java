/*
 * Sends a member update for one group as a JSON body with the keys utoken, gid, mid and h through
 * the banGroup endpoint. The server's reply string, or an error, goes to a RequestCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class GroupMemberActionPresenter extends BasePresenter<RequestCallback> {

    public GroupMemberActionPresenter(RequestCallback callback) {
        attachView(callback);
    }


    /**
     *
     * 更新群成員資料.
     *
     * @param uToken 用戶身份標識憑證
     * @param groupId 群組id
     * @param memId 成員身份id
     * @param handleStatus 狀態
     */
    public void updateMember(String uToken, String groupId, String memId, String handleStatus) {
        // The object is created inside the try because put declares JSONException. All four keys
        // are added before toString runs.
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("utoken", uToken);
            jsonObject.put("gid", groupId);
            jsonObject.put("mid", memId);
            jsonObject.put("h", handleStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();

        // The request body uses the inherited JSON media type. The call goes through
        // requestString, so the reply arrives as a raw string.
        RequestBody body = RequestBody.create(JSON, jsonStr);
        requestString(ApiClient.getGroupApi().banGroup(body), new BaseStringObserver() {
            @Override
            protected void onSuccess(String content) {
                view.reqSuccess(content);
            }

            @Override
            protected void handleFailure(String code, String message) {
                // The base string observer handles the failure first. After that, reqError fires
                // without the code or the message.
                super.handleFailure(code, message);
                view.reqError();
            }
        });
    }
}
