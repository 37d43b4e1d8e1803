/*
 * Sends a like toggle for one item and reports back which item changed and in which direction, so
 * the view can update a single row.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.PraiseCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

/**
 * 点赞 / 取消点赞
 */
public class LikePresenter extends BasePresenter<PraiseCallback> {
    public LikePresenter(PraiseCallback callback) {
        attachView(callback);
    }

    /**
     * isZan and position are not sent; they are echoed back on success so the view can update.
     */
    public void toggleZan(String token, String type, String pid, final boolean isZan, final int position) {
        // The same laud request goes out whether isZan is true or false. The server call carries
        // only token, type and pid.
        requestString(ApiClient.getLaudService().laud(token, type, pid), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                // isZan and position are final so the observer can hand them back unchanged once
                // the request succeeds.
                view.zanSuccess(isZan, position);
            }

            @Override
            protected void handleFailure(String code, String msg) {
                super.handleFailure(code, msg);
                view.zanError();
            }
        });
    }
}
