package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetail;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetails;
import com.lannovia.recordinterest_teacher.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest_teacher.model.bean.BacklogInfo;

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

    /**
     * 待办列表
     */
    @FormUrlEncoded
    @POST("/teacher/backlogList")
    Observable<HttpResult<List<BacklogInfo>>> getBacklogList(@Field("utoken") String utoken,
                                                            @Field("pages") String pages,
                                                            @Field("limit") String limit);

    /**
     * 抢单
     */
    @FormUrlEncoded
    @POST("/question/grabOrder")
    Observable<ResponseBody> grabOrder(@Field("utoken") String utoken, @Field("pid") String pid);

    /**
     * 接受指定给我的订单
     */
    @FormUrlEncoded
    @POST("/question/acceptAppoint")
    Observable<ResponseBody> acceptAppoint(@Field("utoken") String utoken, @Field("pid") String pid);

    /**
     * 订单支付状态
     */
    @FormUrlEncoded
    @POST("/question/payOrder")
    Observable<ResponseBody> payOrder(@Field("utoken") String utoken, @Field("pid") String pid,
                                      @Field("status") String status);

    /**
     * 报价
     */
    @FormUrlEncoded
    @POST("/question/quoteOrder")
    Observable<ResponseBody> quoteOrder(@Field("utoken") String utoken, @Field("pid") String pid);

    /**
     * 处理指定订单，type 1接受 2拒绝
     */
    @FormUrlEncoded
    @POST("/question/handleAppoint")
    Observable<ResponseBody> handleAppoint(@Field("utoken") String utoken, @Field("pid") int pid,
                                           @Field("type") int type);

    /**
     * 选择回答时间
     */
    @FormUrlEncoded
    @POST("/question/chooseAnswerTime")
    Observable<ResponseBody> chooseAnswerTime(@Field("utoken") String utoken, @Field("pid") String pid,
                                              @Field("time") String time);

    /**
     * 补充问题，addreason为空时不发送
     */
    @FormUrlEncoded
    @POST("/question/replenish")
    Observable<ResponseBody> replenish(@Field("utoken") String utoken,
                                       @Field("pid") String pid,
                                       @Field("voice") String voice,
                                       @Field("pics") String pics,
                                       @Field("second") String second,
                                       @Field("info") String info,
                                       @Field("addreason") String addreason);
}
