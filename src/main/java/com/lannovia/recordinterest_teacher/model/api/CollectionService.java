/*
 * Declares two form-encoded POST calls, one adding an item to the user's collection and one
 * reading the collection back a page at a time. Both return the raw response body for the caller
 * to parse.
 */
package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CollectionService {
    @FormUrlEncoded
    @POST("/public/collection")
    Observable<ResponseBody> addToCollection(@Field("utoken") String utoken, @Field("type") String type, @Field("cid") String cid);

    @FormUrlEncoded
    @POST("/public/getCollection")
    Observable<ResponseBody> getCollection(@Field("utoken") String utoken, @Field("type") String type, @Field("pages") String pages, @Field("limit") String limit);
}
