package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.WechatEvaluationDetail;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest_teacher.model.bean.WechatOrderDetail;
import com.lannovia.recordinterest_teacher.model.bean.WechatRoomDetail;
import com.lannovia.recordinterest_teacher.model.bean.WechatTeacherFillInfo;
import com.lannovia.recordinterest_teacher.model.bean.WechatTeacherSettingInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 消息服务接口
 */
public interface MessageApi {
    /**
     * 微聊房间信息
     */
    @FormUrlEncoded
    @POST("/consulting/roomInfo")
    Observable<HttpResult<WechatRoomDetail>> getRoomInfo(@Field("utoken") String utoken,
                                                        @Field("consultingId") String consultingId);

    /**
     * 微聊聊天记录
     */
    @FormUrlEncoded
    @POST("/consulting/msgList")
    Observable<HttpResult<List<WechatMsgItemInfo>>> getMsgList(@Field("utoken") String utoken,
                                                              @Field("cid") String cid,
                                                              @Field("consultingId") String consultingId,
                                                              @Field("groupId") String groupId,
                                                              @Field("limit") String limit);

    /**
     * 众生相（围观）消息
     */
    @FormUrlEncoded
    @POST("/consulting/onlookersList")
    Observable<HttpResult<List<WechatMsgItemInfo>>> getOnlookersList(@Field("utoken") String utoken,
                                                                    @Field("cid") String cid,
                                                                    @Field("consultingId") String consultingId,
                                                                    @Field("groupId") String groupId,
                                                                    @Field("limit") String limit);

    /**
     * 发送微聊消息，content为Base64
     */
    @FormUrlEncoded
    @POST("/consulting/msgSend")
    Observable<ResponseBody> sendMsg(@Field("utoken") String utoken,
                                     @Field("consultingId") String consultingId,
                                     @Field("groupId") String groupId,
                                     @Field("content") String content,
                                     @Field("type") String type,
                                     @Field("kind") String kind,
                                     @Field("duration") int duration);

    /**
     * 找他微聊
     */
    @FormUrlEncoded
    @POST("/consulting/toTeacher")
    Observable<HttpResult<WechatTeacherFillInfo>> toTeacher(@Field("utoken") String utoken,
                                                           @Field("tid") String tid);

    /**
     * 结束咨询
     */
    @FormUrlEncoded
    @POST("/consulting/end")
    Observable<ResponseBody> endConsulting(@Field("utoken") String utoken,
                                           @Field("consultingId") String consultingId);

    /**
     * 评价咨询
     */
    @FormUrlEncoded
    @POST("/consulting/evaluate")
    Observable<ResponseBody> evaluate(@Field("utoken") String utoken,
                                      @Field("star") String star,
                                      @Field("content") String content,
                                      @Field("consultingId") String consultingId);

    /**
     * 名师总结
     */
    @FormUrlEncoded
    @POST("/consulting/saveSummary")
    Observable<ResponseBody> saveSummary(@Field("utoken") String utoken,
                                         @Field("purpose") String purpose,
                                         @Field("description") String description,
                                         @Field("consultingId") String consultingId,
                                         @Field("pics") String pics,
                                         @Field("groupid") String groupId);

    /**
     * 评价详情
     */
    @FormUrlEncoded
    @POST("/consulting/evaluationInfo")
    Observable<HttpResult<WechatEvaluationDetail>> getEvaluationInfo(@Field("utoken") String utoken,
                                                                    @Field("consultingId") String consultingId);

    /**
     * 咨询订单详情
     */
    @FormUrlEncoded
    @POST("/consulting/orderInfo")
    Observable<HttpResult<WechatOrderDetail>> getOrderInfo(@Field("utoken") String utoken,
                                                          @Field("consultingId") String consultingId);

    /**
     * 微聊设置信息
     */
    @FormUrlEncoded
    @POST("/consulting/settingInfo")
    Observable<HttpResult<WechatTeacherSettingInfo>> getSettingInfo(@Field("utoken") String utoken);

    /**
     * 开启微聊
     */
    @FormUrlEncoded
    @POST("/consulting/open")
    Observable<ResponseBody> openConsulting(@Field("utoken") String utoken,
                                            @Field("price") String price,
                                            @Field("count") String count);

    /**
     * 关闭微聊
     */
    @FormUrlEncoded
    @POST("/consulting/close")
    Observable<ResponseBody> closeConsulting(@Field("utoken") String utoken);
}
