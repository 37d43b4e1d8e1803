/*
 * Posts a new group notice built from a token, group id, title and content. The fields go into a
 * JSON object whose text becomes the request body. The reply is read as a raw string through
 * requestString rather than as a parsed bean.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class SubmitNotePresenter extends BasePresenter<RequestCallback> {
    public SubmitNotePresenter(RequestCallback view) {
        attachView(view);
    }

    public void submitNote(final String utoken, final String groupId, final String title, final String content) {
        JSONObject jsonObject = null;
        try {
            // The group id is sent under the key gid, and the other three values under their own
            // names.
            jsonObject = new JSONObject();
            jsonObject.put("utoken", utoken);
            jsonObject.put("gid", groupId);
            jsonObject.put("title", title);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the note is sent as a JSON request body
        String params = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(JSON, params);
        requestString(ApiClient.getGroupApi().addGroupNotice(requestBody), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void onError(String error, String msg) {
                // Errors here arrive as two strings rather than a numeric code, and base handling
                // runs before the view hears of them.
                super.onError(error, msg);
                view.reqError();
            }
        });
    }
}
