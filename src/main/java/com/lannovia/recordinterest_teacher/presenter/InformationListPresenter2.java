package com.lannovia.recordinterest_teacher.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page of collected items, takes the data field out of the raw JSON reply and parses it
 * into a list for a paged view. Pages above 1 append to the list or end it; page 1 or lower
 * refreshes it or shows the empty state.
 */
public class InformationListPresenter2 extends BasePresenter<PagedDataView<InformationInfo>> {
    public InformationListPresenter2(PagedDataView<InformationInfo> callback) {
        attachView(callback);
    }

    /**
     * type must not be null, because the string switch on it throws NullPointerException.
     */
    public void loadInformationList(String token, final String type, final int pageNo, String limit) {
        // The collection is fetched as a raw string so the list can be parsed by hand. pageNo goes
        // out as text, so 2 is sent as "2".
        requestString(ApiClient.getCollectionService().getCollection(token, type, pageNo + "", limit), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                // Only the value of the data field is parsed; the rest of the reply is dropped
                // here.
                String json = JsonUtil.getFieldValue(data, "data");
                // Only browse type "1" is handled; other types are ignored
                switch (type) {
                    case "1":
                        // The anonymous TypeToken subclass keeps the generic
                        // ArrayList<InformationInfo> type at runtime, so Gson can build list
                        // elements of the right class.
                        List<InformationInfo> list = JsonUtil.parseJsonToList(json, new TypeToken<ArrayList<InformationInfo>>() {
                        }.getType());
                        // pageNo 2 with three items calls upLoadData; pageNo 1 with no items calls
                        // emptyData.
                        if (pageNo > 1) {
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
                        break;
                }
            }

            @Override
            protected void handleFailure(String resultCode, String resultMsg) {
                super.handleFailure(resultCode, resultMsg);
                // Whatever the code, the view gets loadingError after the base handler.
                view.loadingError();
            }
        });
    }
}
