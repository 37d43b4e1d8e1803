/*
 * Loads one TopicDetail by id and hands it to a DetailCallback, with a single request method and
 * no paging or state of its own.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.TopicDetail;

public class TopicDetailPresenter extends BasePresenter<DetailCallback<TopicDetail>> {

    public TopicDetailPresenter(DetailCallback<TopicDetail> view) {
        super.attachView(view);
    }

    /**
     * Only the user token and the topic id are sent. Success passes the bean straight to
     * getDetailSuccess; any failure ends in getDetailError.
     */
    public void loadTopicDetail(String utoken, String id) {
        execute(ApiClient.getTopicService().getTopicDetail(utoken, id), new BaseObserver<TopicDetail>() {
            @Override
            protected void onSuccess(TopicDetail bean) {
                view.getDetailSuccess(bean);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                // The code and message stop at the base handler; getDetailError takes no
                // arguments, so the view never receives the server's message.
                super.handleFailure(code, msg);
                view.getDetailError();
            }
        });
    }
}
