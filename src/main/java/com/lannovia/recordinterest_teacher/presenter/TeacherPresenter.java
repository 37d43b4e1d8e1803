/*
 * Fetches teacher lists for a PagedDataView<TeacherInfo>, either page by page with filters or all
 * at once for a group id. Both methods go through execute with a BaseObserver and report failure
 * with loadingError after the base handler runs.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.TeacherInfo;

import java.util.List;

public class TeacherPresenter extends BasePresenter<PagedDataView<TeacherInfo>> {
    public TeacherPresenter(PagedDataView<TeacherInfo> view) {
        attachView(view);
    }

    public void loadTeacherList(String token, String like, String type,
                                final int page, String limit) {
        execute(ApiClient.getTeacherService().getTeacherList(token, like, type, page + "", limit),
                new BaseObserver<List<TeacherInfo>>() {
                    @Override
                    protected void onSuccess(List<TeacherInfo> bean) {
                        // Example: page 2 with 5 teachers goes to upLoadData, page 2 with none
                        // gives noMoreData, and page 1 with none gives emptyData.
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
     * Unpaged: the whole group list comes back in one response for the given gid.
     */
    public void loadAllTeachers(String token, String gid) {
        execute(ApiClient.getTeacherService().getGroupTeachers(token, gid),
                new BaseObserver<List<TeacherInfo>>() {
                    @Override
                    protected void onSuccess(List<TeacherInfo> bean) {
                        // The list always goes to upLoadData, even when it is empty, so this path
                        // never calls refreshData, emptyData or noMoreData.
                        view.upLoadData(bean);
                    }

                    @Override
                    protected void handleFailure(int code, String msg) {
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }
}
