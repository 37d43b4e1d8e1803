/*
 * Sends two state updates for calls to the group API and reports each outcome through its own pair
 * of CallStateCallback methods. Both methods build the JSON body by string concatenation in the
 * same layout: the id and token are quoted strings, and the tag is appended as a bare JSON value.
 * The body is wrapped in an OkHttp RequestBody and passed to the inherited requestString.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.CallStateCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import okhttp3.RequestBody;

/**
 * 通话相关
 */
public class CallPresenter extends BasePresenter<CallStateCallback> {

    public CallPresenter(CallStateCallback view) {
        super.attachView(view);
    }

    // 设置/取消通话异常
    public void setCallAbnormal(String callId, String utoken, String tag) {
        // The tag is written unquoted, so it must already be a JSON literal such as a number. For
        // example, callId c1, utoken t1 and tag 1 produce {"oid":"c1","utoken":"t1","type":1}.
        String json = "{" +
                "\"oid\":\"" + callId + "\"," +
                "\"utoken\":\"" + utoken + "\"," +
                "\"type\":" + tag +
                "}";
        // JSON is the media type field inherited from BasePresenter, which OkHttp's
        // RequestBody.create attaches to the body.
        RequestBody body = RequestBody.create(JSON, json);
        requestString(ApiClient.getGroupApi().reportCallAbnormal(body), new BaseStringObserver() {
            @Override
            protected void onSuccess(String json) {
                view.callAbnormalSuccess(json);
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                // This is the one failure path in the file that passes the server message on to
                // the view.
                view.callAbnormalEndError(message);
            }
        });
    }

    // 设置/取消老师在线状态
    public void setTeacherState(String tid, String token, String tag) {
        // Same layout as above, but the id goes into tid and the token parameter fills the utoken
        // field. The tag again stays unquoted.
        String json = "{" +
                "\"tid\":\"" + tid + "\"," +
                "\"utoken\":\"" + token + "\"," +
                "\"type\":" + tag +
                "}";
        RequestBody body = RequestBody.create(JSON, json);
        requestString(ApiClient.getGroupApi().updateSxbTeacherState(body), new BaseStringObserver() {
            @Override
            protected void onSuccess(String state) {
                view.teacherStateSuccess(state);

            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                // teacherStateError takes no arguments, so the failure code and message stop at
                // the base handler.
                view.teacherStateError();
            }
        });
    }

}
