package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetail;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetails;
import com.lannovia.recordinterest_teacher.model.bean.QuestionInfoNew;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 问答服务接口
 */
public interface QuestionApi {

    /**
     * 我的问题列表
     */
    @FormUrlEncoded
    @POST("/teacher/myQuestion")
    Observable<HttpResult<List<QuestionInfoNew>>> getMyQuestionList(@Field("utoken") String utoken,
                                                           @Field("pages") String pages,
                                                           @Field("limit") String limit,
                                                           @Field("keys") String keys);

    /**
     * 我的群组问答列表
     */
    @FormUrlEncoded
    @POST("/question/myGroupQuestionList")
    Observable<HttpResult<List<QuestionInfoNew>>> getMyGroupQuestionList(@Field("utoken") String utoken,
                                                                @Field("gid") String gid,
                                                                @Field("pages") String pages,
                                                                @Field("limit") String limit,
                                                                @Field("keys") String keys);

    /**
     * 我的群组问答列表
     */
    @FormUrlEncoded
    @POST("/question/myGroupQuestionList")
    Observable<HttpResult<List<QuestionInfoNew>>> getGroupQuestionList(@Field("utoken") String utoken,
                                                              @Field("gid") String gid,
                                                              @Field("pages") String pages,
                                                              @Field("limit") String limit,
                                                              @Field("keys") String keys);

    /**
     * 我管理的群组问答列表
     */
    @FormUrlEncoded
    @POST("/question/myManageGroupQuestionList")
    Observable<HttpResult<List<QuestionInfoNew>>> getManageGroupQuestionList(@Field("utoken") String utoken,
                                                                    @Field("gid") String gid,
                                                                    @Field("pages") String pages,
                                                                    @Field("limit") String limit,
                                                                    @Field("keys") String keys);

    /**
     * 问答详情接口
     *
     * @param utoken     用户token
     * @param questionId 问题id
     * @param isTeacher  是否是老师
     */
    @FormUrlEncoded
    @POST("/question/info")
    Observable<HttpResult<QuestionDetails>> getQuestionInfo(@Field("utoken") String utoken,
                                                   @Field("qid") String questionId,
                                                   @Field("isteacher") String isTeacher);

    /**
     * 导师端问答详情
     */
    @FormUrlEncoded
    @POST("/teacherFind/questionInfo")
    Observable<HttpResult<QuestionDetails>> getTeacherQuestionInfo(@Field("utoken") String utoken,
                                                   @Field("qid") String questionId);

    /**
     * 老师获取问答详情
     */
    @FormUrlEncoded
    @POST("/question/teacherGetQuestionInfo")
    Observable<HttpResult<QuestionDetail>> getQuestionDetail(@Field("utoken") String utoken,
                                                   @Field("qid") String questionId);

    /**
     * 用户查看回答
     */
    @FormUrlEncoded
    @POST("/question/userSeeAnswer")
    Observable<ResponseBody> seeUserAnswer(@Field("utoken") String utoken,@Field("aid") String answerId);

    /**
     * 导师端问答列表
     */
    @FormUrlEncoded
    @POST("/teacherFind/questionList")
    Observable<HttpResult<List<QuestionInfoNew>>> getQuestionList(@Field("utoken") String utoken,
                                                              @Field("type") String type,
                                                              @Field("pages") String pages,
                                                              @Field("limit") String limit,
                                                              @Field("keys") String keys);
}
