/*
 * Loads topic lists for a PagedDataView<TopicInfo> from four topic-service calls: getMyTopicList,
 * getGroupDynamic with a uid, getGroupTopicList with a group id, and getTopicManagement. Each
 * loader turns the int page into text for the request and applies the same rule to the result.
 * Pages above 1 append or signal the end; page 1 and below refresh or signal an empty list. The
 * presenter keeps no state between calls, so the caller tracks which page to ask for next.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.TopicInfo;

import java.util.List;

public class TopicPresenter extends BasePresenter<PagedDataView<TopicInfo>> {

    public TopicPresenter(PagedDataView<TopicInfo> view) {
        attachView(view);
    }

    /**
     * Sends token, page, limit and keyword to getMyTopicList in that order; limit and keyword
     * travel as given.
     */
    public void loadTopics(String utoken, final int page, String limit,
                           String keyword) {
        execute(ApiClient.getTopicService().getMyTopicList(utoken, page + "", limit, keyword),
                new BaseObserver<List<TopicInfo>>() {
                    @Override
                    protected void onSuccess(List<TopicInfo> bean) {
                        // Example: page 1 with 10 topics calls refreshData, page 4 with 0 topics
                        // calls noMoreData, and page 1 with 0 topics calls emptyData.
                        if (page > 1) {
                            if (bean.size() > 0) {
                                view.upLoadData(bean);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (bean.size() > 0) {
                                view.refreshData(bean);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String msg) {
                        // Runs the base handler, then loadingError; none of the paging callbacks
                        // is called on failure.
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }

    /**
     * Adds uid after the token and calls getGroupDynamic; page, limit and keyword follow in that
     * order.
     */
    public void searchTopics(String utoken, String uid, final int page, String limit,
                             String keyword) {
        execute(ApiClient.getTopicService().getGroupDynamic(utoken, uid, page + "", limit, keyword),
                new BaseObserver<List<TopicInfo>>() {
                    @Override
                    protected void onSuccess(List<TopicInfo> bean) {
                        // Same dispatch as loadTopics. Every loader feeds the same view methods,
                        // so the callback does not say which loader produced a page.
                        if (page > 1) {
                            if (bean.size() > 0) {
                                view.upLoadData(bean);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (bean.size() > 0) {
                                view.refreshData(bean);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String msg) {
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }


    /**
     * This loader adds the group id to the loadTopics filters; its paging rule is unchanged.
     */
    public void loadTopicsByCategory(String utoken, String gid, final int page, String limit,
                                     String keyword) {
        // getGroupTopicList receives gid second, then the page as text, for example 2 becomes "2".
        execute(ApiClient.getTopicService().getGroupTopicList(utoken, gid, page + "", limit, keyword),
                new BaseObserver<List<TopicInfo>>() {
                    @Override
                    protected void onSuccess(List<TopicInfo> bean) {
                        // The check uses the captured final page, not anything in the response, so
                        // a page 2 request that returns 0 topics ends in noMoreData.
                        if (page > 1) {
                            if (bean.size() > 0) {
                                view.upLoadData(bean);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (bean.size() > 0) {
                                view.refreshData(bean);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String msg) {
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }

    /**
     * Unlike the other loaders this one sends no keyword.
     */
    public void filterTopics(String utoken, String gid, final int page, String limit) {
        // Four arguments only: token, gid, page text and limit, for getTopicManagement.
        execute(ApiClient.getTopicService().getTopicManagement(utoken, gid, page + "", limit),
                new BaseObserver<List<TopicInfo>>() {
                    @Override
                    protected void onSuccess(List<TopicInfo> bean) {
                        // A first page with no topics reaches the same emptyData callback as in
                        // the other loaders.
                        if (page > 1) {
                            if (bean.size() > 0) {
                                view.upLoadData(bean);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (bean.size() > 0) {
                                view.refreshData(bean);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String msg) {
                        // Failure reaches loadingError only after the base handler has seen the
                        // code and message.
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }
}
