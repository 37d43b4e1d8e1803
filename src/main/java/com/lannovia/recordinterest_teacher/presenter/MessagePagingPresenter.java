/*
 * Loads one page of messages for a user token from the teacher API and turns the result into a
 * PagedDataView event based on the page number and whether the page is empty. Failures go to
 * loadingError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.MessageInfo;

import java.util.List;

/**
 * 消息列表
 */

public class MessagePagingPresenter extends BasePresenter<PagedDataView<MessageInfo>> {

    public MessagePagingPresenter(PagedDataView<MessageInfo> view) {
        attachView(view);
    }

    /**
     * 加载消息列表
     *
     * @param uToken
     * @param page
     * @param size
     */
    public void loadMessages(String uToken, int page, String size) {
        // The second argument is always the fixed string "1", so callers cannot change it. page is
        // sent as its decimal string, so 4 becomes "4", and size is sent as given.
        execute(ApiClient.getTeacherApi().getMessageList(uToken, "1", page + "", size),
                new BaseObserver<List<MessageInfo>>() {
                    @Override
                    protected void onSuccess(List<MessageInfo> result) {
                        // A page above 1 either appends or reports no more data, while page 1 or
                        // lower either refreshes or reports an empty list.
                        if (page > 1) {
                            if (result.size() > 0) {
                                view.upLoadData(result);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (result.size() > 0) {
                                view.refreshData(result);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(int status, String message) {
                        super.handleFailure(status, message);
                        view.loadingError();
                    }
                });
    }
}
