/*
 * Pages through a group file list fetched with a user token, type and key, and updates a paged
 * list view from each reply. Page numbers above 1 add to the list or signal the end. Page 1 and
 * below replace the list or show it as empty.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.FileInfo;

import java.util.List;

public class FileListPresenter extends BasePresenter<PagedDataView<FileInfo>> {

    public FileListPresenter(PagedDataView<FileInfo> view) {
        attachView(view);
    }

    public void loadFiles(String utoken, String type, final int page, String skey) {
        // The int page is turned into text for the request and is also captured by the observer to
        // choose which view call to make.
        execute(ApiClient.getTopicService().getGroupFileList(utoken, type, String.valueOf(page), skey), new BaseObserver<List<FileInfo>>() {
            @Override
            protected void onSuccess(List<FileInfo> data) {
                // later pages append, the first page replaces the list
                if (page > 1) {
                    if (data.size() > 0) {
                        view.upLoadData(data);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (data.size() > 0) {
                        view.refreshData(data);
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
}
