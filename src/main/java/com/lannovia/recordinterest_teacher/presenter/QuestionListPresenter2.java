/*
 * Loads pages of questions from four question-API list endpoints and sorts each result into one of
 * four PagedDataView callbacks. Every method converts the int page to a string and calls the
 * inherited execute with a BaseObserver that decodes a List of QuestionInfoNew. Every onSuccess
 * applies the same rule. Page numbers above 1 append data, or report no more data when the list is
 * empty. Page 1 or lower replaces the data, or reports an empty list. Each failure calls
 * loadingError after the base handling.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.QuestionInfoNew;

import java.util.List;

public class QuestionListPresenter2 extends BasePresenter<PagedDataView<QuestionInfoNew>> {

    public QuestionListPresenter2(PagedDataView<QuestionInfoNew> view) {
        super.attachView(view);
    }

    // 问题列表
    public void loadQuestionList(String token, int page, String limit, String keyword) {
        // The page is turned into text by concatenation, so 2 is sent as "2". limit and keyword
        // are forwarded unchanged.
        execute(ApiClient.getQuestionApi().getMyQuestionList(token, "" + page, limit, keyword), new BaseObserver<List<QuestionInfoNew>>() {
            @Override
            protected void onSuccess(List<QuestionInfoNew> list) {
                // The branch depends only on the requested page, not on the list size. For
                // example, page 3 returning 0 items gives noMoreData, page 3 returning 5 items
                // gives upLoadData, and page 1 returning 0 items gives emptyData.
                if (page > 1) {
                    if (list.size() > 0) {
                        view.upLoadData(list);
                    } else {
                        // An empty later page is reported as the end of the data, not as an error.
                        view.noMoreData();
                    }
                } else {
                    // Every page value of 1 or lower, including 0 and negatives, is treated as a
                    // fresh first load.
                    if (list.size() > 0) {
                        view.refreshData(list);
                    } else {
                        // An empty first page means there is nothing to show at all, which is
                        // distinct from noMoreData on later pages.
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                // A failure on any page goes to loadingError alone, whether it was a refresh or a
                // load of more data. The view cannot tell which.
                view.loadingError();
            }
        });
    }

    // 问题列表type
    public void loadQuestionListByType(String token, String gid, int page, String limit, String keyword) {
        // Same paging rules as loadQuestionList, with gid added after the token.
        execute(ApiClient.getQuestionApi().getMyGroupQuestionList(token, gid, "" + page, limit, keyword), new BaseObserver<List<QuestionInfoNew>>() {
            @Override
            protected void onSuccess(List<QuestionInfoNew> list) {
                // Same page rule as loadQuestionList: above 1 appends or ends the list, otherwise
                // it refreshes or shows the empty state.
                if (page > 1) {
                    if (list.size() > 0) {
                        view.upLoadData(list);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (list.size() > 0) {
                        view.refreshData(list);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                // The failure code and message end at the base handler; loadingError takes no
                // arguments.
                view.loadingError();
            }
        });
    }

    // 问题列表status
    public void loadQuestionListByStatus(String token, String gid, int page, String limit, String keyword) {
        // Same paging rules, with gid passed to the managed-group endpoint.
        execute(ApiClient.getQuestionApi().getManageGroupQuestionList(token, gid, "" + page, limit, keyword), new BaseObserver<List<QuestionInfoNew>>() {
            @Override
            protected void onSuccess(List<QuestionInfoNew> list) {
                // The same page split applies to the managed-group list: page 2 with items gives
                // upLoadData, and page 1 with none gives emptyData.
                if (page > 1) {
                    if (list.size() > 0) {
                        view.upLoadData(list);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (list.size() > 0) {
                        view.refreshData(list);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                view.loadingError();
            }
        });
    }

    // 问题列表category
    public void loadQuestionListByCategory(String token, String type, int page, String limit, String keyword) {
        // Here the second argument is a question type, not a group id as in the two methods above.
        // Keep it in step with the service call below.
        execute(ApiClient.getQuestionApi().getQuestionList(token, type, "" + page, limit, keyword), new BaseObserver<List<QuestionInfoNew>>() {
            @Override
            protected void onSuccess(List<QuestionInfoNew> list) {
                // The same page rule applies here, so all four list methods drive the view
                // identically and differ only in endpoint and filter argument.
                if (page > 1) {
                    if (list.size() > 0) {
                        view.upLoadData(list);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (list.size() > 0) {
                        view.refreshData(list);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int errorCode, String errorMessage) {
                super.handleFailure(errorCode, errorMessage);
                // As in the other list methods, a failure is reported without its code or message.
                view.loadingError();
            }
        });
    }

}
