package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * Presenter for class status requests. Each call reports through RequestCallback: reqSuccess on
 * success, reqError after base failure handling.
 */
public class ClassStatusPresenter extends BasePresenter<RequestCallback> {

    public ClassStatusPresenter(RequestCallback view) {
        attachView(view);
    }

    public void addRecommendUser(String token, int inviteUid) {
        requestString(ApiClient.getRecommendApi().addRecommendUser(token, inviteUid), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.reqError();
            }
        });
    }

    /**
     * position is final so the anonymous observer can capture it. On success the view receives the
     * position as text, for example 3 becomes "3", whatever the server returned. On failure it
     * receives only reqError.
     */
    public void deleteRecommendUser(String token, int ruid, final int position) {
        requestString(ApiClient.getRecommendApi().delRecommendUser(token, ruid), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                // reports the given position instead of the response body
                view.reqSuccess(position + "");
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.reqError();
            }
        });
    }

    /**
     * gid is an int here but a String in submitVipCard, so callers convert differently for
     * the two calls.
     */
    public void addRecommendGroup(String token, int gid) {
        requestString(ApiClient.getRecommendApi().addRecommendGroup(token, gid), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.reqError();
            }
        });
    }

    public void submitVipCard(String utoken, String gid, String count, String name,
                              String phone, String address) {
        // Six string arguments are passed positionally; their order must match the service
        // method.
        requestString(ApiClient.getRecommendApi().submitVipCard(utoken, gid, count, name, phone,
                address), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.reqError();
            }
        });
    }
}
