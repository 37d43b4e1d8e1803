package com.lannovia.recordinterest_teacher.model.api;

import b.a.x;

import c.af;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.PayInfo;
import com.lannovia.recordinterest_teacher.model.bean.PayParams;
import com.lannovia.recordinterest_teacher.model.bean.RecordInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 支付服务接口
 */
public interface PayApi {

    /**
     * 获取支付参数
     */
    @FormUrlEncoded
    @POST("/teacherPay/getPayParams")
    x<HttpResult<PayParams>> getPayParams(@Field("utoken") String utoken,
                                          @Field("id") String uid,
                                          @Field("type") String type);

    /**
     * 提现记录
     */
    @FormUrlEncoded
    @POST("/withdraw/myList")
    x<HttpResult<List<RecordInfo>>> getWithdrawList(@Field("utoken") String utoken,
                                                    @Field("type") String type,
                                                    @Field("pages") String pages,
                                                    @Field("limit") String limit);

    /**
     * 提现申请
     */
    @FormUrlEncoded
    @POST("/withdraw/withDraw")
    x<af> withdraw(@Field("utoken") String utoken, @Field("count") String count);

    /**
     * 获取订单信息
     */
    @FormUrlEncoded
    @POST("/teacherPay/orderInfo")
    x<HttpResult<PayInfo>> getOrderInfo(@Field("utoken") String utoken, @Field("id") String id);

    /**
     * 支付通知
     */
    @FormUrlEncoded
    @POST("/pay/luCoinNotice")
    x<af> notifyLuCoinPay(@Field("utoken") String utoken, @Field("ordernumber") String order);

    /**
     * 购买问答
     */
    @FormUrlEncoded
    @POST("/answer/buyAnswer")
    x<af> buyAnswer(@Field("utoken") String utoken, @Field("answerid") String answerid);

    /**
     * 购买问答-新
     */
    @FormUrlEncoded
    @POST("/answer/newBuyAnswer")
    x<af> buyNewAnswer(@Field("utoken") String utoken, @Field("answerid") String answerid);

    /**
     * 购买群组
     */
    @FormUrlEncoded
    @POST("/group/buyGroup")
    x<af> buyGroup(@Field("utoken") String utoken, @Field("gid") String id);

    /**
     * 购买小班
     */
    @FormUrlEncoded
    @POST("/smallclass/buyClass")
    x<af> buySmallClass(@Field("utoken") String utoken, @Field("id") String id);
}
