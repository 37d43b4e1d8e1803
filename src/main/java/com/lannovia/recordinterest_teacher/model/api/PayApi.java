package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.PayInfo;
import com.lannovia.recordinterest_teacher.model.bean.PayParams;
import com.lannovia.recordinterest_teacher.model.bean.RecordInfo;
import com.lannovia.recordinterest_teacher.model.bean.BillInfo;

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
    Observable<HttpResult<PayParams>> getPayParams(@Field("utoken") String utoken,
                                          @Field("id") String uid,
                                          @Field("type") String type);

    /**
     * 提现记录
     */
    @FormUrlEncoded
    @POST("/withdraw/myList")
    Observable<HttpResult<List<RecordInfo>>> getWithdrawList(@Field("utoken") String utoken,
                                                    @Field("type") String type,
                                                    @Field("pages") String pages,
                                                    @Field("limit") String limit);

    /**
     * 提现申请
     */
    @FormUrlEncoded
    @POST("/withdraw/withDraw")
    Observable<ResponseBody> withdraw(@Field("utoken") String utoken, @Field("count") String count);

    /**
     * 获取订单信息
     */
    @FormUrlEncoded
    @POST("/teacherPay/orderInfo")
    Observable<HttpResult<PayInfo>> getOrderInfo(@Field("utoken") String utoken, @Field("id") String id);

    /**
     * 支付通知
     */
    @FormUrlEncoded
    @POST("/pay/luCoinNotice")
    Observable<ResponseBody> notifyLuCoinPay(@Field("utoken") String utoken, @Field("ordernumber") String order);

    /**
     * 购买问答
     */
    @FormUrlEncoded
    @POST("/answer/buyAnswer")
    Observable<ResponseBody> buyAnswer(@Field("utoken") String utoken, @Field("answerid") String answerid);

    /**
     * 购买问答-新
     */
    @FormUrlEncoded
    @POST("/answer/newBuyAnswer")
    Observable<ResponseBody> buyNewAnswer(@Field("utoken") String utoken, @Field("answerid") String answerid);

    /**
     * 购买群组
     */
    @FormUrlEncoded
    @POST("/group/buyGroup")
    Observable<ResponseBody> buyGroup(@Field("utoken") String utoken, @Field("gid") String id);

    /**
     * 购买小班
     */
    @FormUrlEncoded
    @POST("/smallclass/buyClass")
    Observable<ResponseBody> buySmallClass(@Field("utoken") String utoken, @Field("id") String id);

    /**
     * 提现记录（账单）
     */
    @FormUrlEncoded
    @POST("/withdraw/myList")
    Observable<HttpResult<List<BillInfo>>> getWithdrawBills(@Field("utoken") String utoken,
                                                           @Field("type") String type,
                                                           @Field("pages") String pages,
                                                           @Field("limit") String limit);

    /**
     * 鹿币账单
     */
    @FormUrlEncoded
    @POST("/teacherPay/billList")
    Observable<HttpResult<List<BillInfo>>> getBillList(@Field("utoken") String utoken,
                                                      @Field("type") String type,
                                                      @Field("pages") String pages,
                                                      @Field("limit") String limit);

    /**
     * 鹿币充值下单
     */
    @FormUrlEncoded
    @POST("/teacherPay/recharge")
    Observable<ResponseBody> recharge(@Field("utoken") String utoken, @Field("money") String money);
}
