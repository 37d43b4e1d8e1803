package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.AllCommentInfo;
import com.lannovia.recordinterest_teacher.model.bean.CommentGroup;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 评价服务接口
 */
public interface CommentApi {
    /**
     * 全部评论
     */
    @FormUrlEncoded
    @POST("/comment/allList")
    Observable<HttpResult<List<AllCommentInfo>>> getAllComments(@Field("utoken") String utoken,
                                                                @Field("pages") String pages,
                                                                @Field("limit") String limit);

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("/comment/list")
    Observable<HttpResult<List<CommentGroup>>> getCommentList(@Field("utoken") String utoken,
                                                             @Field("type") String type,
                                                             @Field("id") String id,
                                                             @Field("pages") String pages,
                                                             @Field("limit") String limit);

    /**
     * 发表评论 / 回复评论
     */
    @FormUrlEncoded
    @POST("/comment/add")
    Observable<ResponseBody> addComment(@Field("utoken") String utoken,
                                        @Field("type") String type,
                                        @Field("pid") String pid,
                                        @Field("content") String content);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<ResponseBody> deleteComment(@Field("utoken") String utoken, @Field("id") String id);
}
