/*
 * Uploads local image files in one multipart request and returns the resulting URL list to a
 * UrlCallback. uploadImages builds the form from the paths, sends it through requestString, and on
 * success hands the parsed string list to getUrlList; on failure it logs the message and calls
 * getUrlError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.base.BaseStringObserver;
import com.lannovia.recordinterest_teacher.callback.UrlCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageUploadPresenter extends BasePresenter<UrlCallback> {

    /**
     * Parsed once and shared by every part, so each file is declared as image/png whatever its
     * real format.
     */
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

    public ImageUploadPresenter(UrlCallback view) {
        attachView(view);
    }

    public void uploadImages(List<String> paths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Each path becomes its own part under the repeated field name files[], with the file's
        // name as the filename. An empty list adds no part, and OkHttp's build() then throws
        // IllegalStateException.
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            builder.addFormDataPart("files[]", file.getName(), RequestBody.create(PNG_MEDIA_TYPE, file));
        }
        MultipartBody requestBody = builder.build();

        requestString(ApiClient.getTeacherApi().uploadFile(requestBody), new BaseStringObserver() {
            @Override
            protected void onSuccess(String data) {
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                // Reads "data", then "lists" inside it, as ArrayList<String>, so a body like
                // {"data":{"lists":["a.png","b.png"]}} yields two URLs.
                List<String> urls = JsonUtil.parseJsonToList(JsonUtil.getFieldValue(JsonUtil.getFieldValue(data, "data"), "lists"), type);

                Log.i("===", "===sss===" + urls.size());
                view.getUrlList(urls);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                Log.i("===", "===eee===" + msg);
                view.getUrlError();
            }
        });
    }
}
