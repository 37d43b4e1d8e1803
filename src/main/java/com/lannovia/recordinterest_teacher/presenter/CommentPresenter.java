/*
 * Posts and deletes comments through one private helper, so both actions report the same way: the
 * raw response text goes to reqSuccess and any failure goes to reqError. The callback alone does
 * not tell the view which of the two actions finished.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 发表 / 回复 / 删除评论
 */
public class CommentPresenter extends BasePresenter<RequestCallback> {
    public CommentPresenter(RequestCallback view) {
        attachView(view);
    }

    /**
     * @param type 评论对象类型
     * @param pid  评论对象id（话题、评论）
     */
    public void addComment(String token, String type, String pid, String content) {
        request(ApiClient.getCommentApi().addComment(token, type, pid, content));
    }

    public void deleteComment(String token, String id) {
        request(ApiClient.getCommentApi().deleteComment(token, id));
    }

    /**
     * Shared by both actions. On failure it runs BaseStringObserver's own handling before telling
     * the view, so the code and message never reach the view.
     */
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
