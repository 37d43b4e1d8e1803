/*
 * Asks the group API to create a room and passes the returned group id and room number to a
 * StatusCallback. Unlike the other presenters, it sends the body with Retrofit's enqueue directly
 * instead of the inherited execute or requestString. Its callbacks therefore check for a null view
 * and a null body themselves.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.StatusCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.RoomInfo;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomPresenter extends BasePresenter<StatusCallback> {
    private static final String TAG = "bq";

    public RoomPresenter(StatusCallback view) {
        super.attachView(view);
    }

    // 获取群组ID和房间号
    public void createRoom(String token, String tag) {
        // Here the type is written as a quoted string, unlike the bare type value in
        // CallPresenter. For example, token t1 and tag 2 give {"token":"t1","type":"2"}.
        String json = "{" +
                "\"token\":\"" + token + "\"," +
                "\"type\":\"" + tag + "\"" +
                "}";
        RequestBody body = RequestBody.create(JSON, json);
        // Retrofit runs enqueue asynchronously and calls onResponse for any HTTP reply, including
        // non-2xx ones, for which body() is null.
        ApiClient.getGroupApi().createRoom(body).enqueue(new Callback<RoomInfo>() {
            @Override
            public void onResponse(Call<RoomInfo> call, Response<RoomInfo> response) {
                // If the view is gone, or the body or its data is null, neither callback fires and
                // the request ends silently.
                if (view != null && response.body() != null && response.body().getData() != null) {
                    view.onSuccessWithCode(response.body().getData().getGroupid(), response.body().getData().getRoomnum());
                }
            }

            @Override
            public void onFailure(Call<RoomInfo> call, Throwable t) {
                if (view != null) {
                    // The code is always 0 on this path, and the message is the Throwable's, which
                    // may be null.
                    view.onFailureWithMessage(0, t.getMessage());
                }
            }
        });
    }

}
