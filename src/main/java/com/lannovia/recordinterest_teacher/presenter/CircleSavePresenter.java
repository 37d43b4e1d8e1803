/*
 * Saves a circle or invites a guest and reports either outcome to the same request callback. Both
 * public methods only build the API call and pass it to request. The view therefore gets
 * reqSuccess with the raw reply text or reqError, and it cannot tell which action the result
 * answers.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 保存圈子；邀请嘉宾
 */
public class CircleSavePresenter extends BasePresenter<RequestCallback> {
    public CircleSavePresenter(RequestCallback view) {
        attachView(view);
    }

    public void saveCircle(String token, String gid, String pic, String name, String price, String info,
                           String voice, String second, String courseArrange) {
        // Every argument is passed through unchecked, in the order saveGroup takes them.
        request(ApiClient.getGroupApi().saveGroup(token, gid, pic, name, price, info, voice, second, courseArrange));
    }

    public void inviteGuest(String token, String uid) {
        request(ApiClient.getResourceApi().inviteGuest(token, uid));
    }

    private void request(Observable<ResponseBody> observable) {
        requestString(observable, new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void handleFailure(String code, String msg) {
                super.handleFailure(code, msg);
                view.reqError();
            }
        });
    }
}
