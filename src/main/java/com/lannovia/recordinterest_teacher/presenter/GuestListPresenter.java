/*
 * Two entry points call two getGuestList overloads: one filtered by type, tag id and keyword, and
 * one with only the token, page and limit. Both share the same result logic. A first page either
 * refreshes the view or marks it empty. A later page either appends rows or ends paging. A failure
 * runs the base handling and then loadingError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.GuestsInfo;

import java.util.List;

/**
 * Loads guests page by page into a PagedDataView with or without the type and keyword.
 */
public class GuestListPresenter extends BasePresenter<PagedDataView<GuestsInfo>> {
    public GuestListPresenter(PagedDataView<GuestsInfo> view) {
        attachView(view);
    }

    public void loadGuests(String uToken, String type, String tagId,
                           String keyword, final int page, String limit) {
        // The page is sent as a string, so 2 becomes "2", and limit is passed through as given.
        // The final int page stays in scope for the callback.
        execute(ApiClient.getResourceApi().getGuestList(uToken, type, tagId, keyword, "" + page, limit),
                new BaseObserver<List<GuestsInfo>>() {
            @Override
            protected void onSuccess(List<GuestsInfo> guestsInfo) {
                // Any page of 1 or less counts as the first page. For example, page 4 with no rows
                // gives noMoreData, while page 1 with no rows gives emptyData. An empty list is
                // checked with size, so the list itself must not be null.
                if (page > 1) {
                    if (guestsInfo.size() > 0) {
                        view.upLoadData(guestsInfo);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (guestsInfo.size() > 0) {
                        view.refreshData(guestsInfo);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int code, String message) {
                super.handleFailure(code, message);
                view.loadingError();
            }
        });
    }


    public void loadGuestsPage(String uToken, final int page, String limit) {
        // This overload sends no type, tag id or keyword. The page becomes a string the same way,
        // for example 3 becomes "3".
        execute(ApiClient.getResourceApi()
                .getGuestList(uToken, "" + page, limit), new BaseObserver<List<GuestsInfo>>() {
            @Override
            protected void onSuccess(List<GuestsInfo> guestsInfo) {
                // The dispatch is the same as in loadGuests: page 1 or less leads to refreshData
                // or emptyData, higher pages lead to upLoadData or noMoreData.
                if (page > 1) {
                    if (guestsInfo.size() > 0) {
                        view.upLoadData(guestsInfo);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (guestsInfo.size() > 0) {
                        view.refreshData(guestsInfo);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void handleFailure(int code, String message) {
                // Base handling runs first, then loadingError, the same in both methods.
                super.handleFailure(code, message);
                view.loadingError();
            }
        });
    }

}
