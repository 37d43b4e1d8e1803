package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderHomeInfo;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderListInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 问答订单服务接口
 */
public interface QuestionOrderApi {

    /**
     * 问答订单首页接口
     * @param utoken 老师登录后得到的token
     * @return 页面所需的实体
     */
    @FormUrlEncoded
    @POST( "/teacher/questionOrderIncomePrice" )
    Observable<HttpResult<QuestionOrderHomeInfo>> getQuestionOrderHome( @Field( "utoken" ) String utoken) ;

    /**
     * 问答订单列表
     * @param utoken 老师登录后得到的token
     * @param type 类型
     * @param keys 查询关键字
     * @param pages 页码
     * @param limit 页长
     * @return 订单列表数据
     */
    @FormUrlEncoded
    @POST( "/teacher/questionOrderList" )
    Observable<HttpResult<List<QuestionOrderListInfo>>> getQuestionOrderList(@Field( "utoken" ) String utoken,
                                                                    @Field( "type" ) String type,
                                                                    @Field( "keys" ) String keys,
                                                                    @Field( "pages" ) String pages,
                                                                    @Field( "limit" ) String limit);
}
