/*
 * Lifts the ban on one group member. It sends a JSON body of user token, group id and member id
 * through removeBanned, then reports the reply string or a failure to a MemberBanCallback.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.MemberBanCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class MemberBanCancelPresenter extends BasePresenter<MemberBanCallback> {

    public MemberBanCancelPresenter(MemberBanCallback callback) {
        attachView(callback);
    }


    /**
     *
     * 取消群成員禁言.
     *
     * @param uToken 用戶身份標識憑證
     * @param groupId 群組id
     * @param memId 成員身份id
     */
    public void cancelMemberBan(String uToken, String groupId, String memId) {
        // The object is created inside the try because put declares JSONException. All three keys
        // are set before toString runs.
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("utoken", uToken);
            jsonObject.put("gid", groupId);
            jsonObject.put("mid", memId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();

        RequestBody body = RequestBody.create(JSON, jsonStr);
        // The body uses the inherited JSON media type. requestString hands the reply as a raw
        // string to onMemBannedCancleSuccess.
        requestString(ApiClient.getGroupApi().removeBanned(body), new BaseStringObserver() {
            @Override
            protected void onSuccess(String content) {
                view.onMemBannedCancleSuccess(content);
            }

            @Override
            protected void handleFailure(String code, String message) {
                // The base string observer's failure handling runs first. onMemBannedCancleError
                // then fires without the code or the message.
                super.handleFailure(code, message);
                view.onMemBannedCancleError();
            }
        });
    }
}
