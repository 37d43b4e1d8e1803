/*
 * Builds a JSON request body holding a user token and a page number for a subscription request.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.bean.SubScribeInfoV2;

public class SubscribePresenter extends BasePresenter<PagedDataView<SubScribeInfoV2>> {

    public SubscribePresenter(PagedDataView<SubScribeInfoV2> view) {
        attachView(view);
    }

    public void createSubscribe(String utoken, int page) {
        // The JSON is assembled by string concatenation, so page 2 with token t gives
        // {"utoken":"t","pages":2}, with the page as a bare number.
        String param = "{\"utoken\":\"" + utoken + "\",\"pages\":" + page + "}";
        // builds the JSON request body; it is not sent anywhere
        okhttp3.RequestBody.create(JSON, param);
    }
}
