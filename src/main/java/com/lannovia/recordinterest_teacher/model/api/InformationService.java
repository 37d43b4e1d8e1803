package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 资讯服务接口
 */
public interface InformationService {

    /**
     * 发现页资讯公告
     */
    @POST("/information/noticeList")
    Observable<HttpResult<List<InformationInfo>>> getInformationList();

    /**
     * 资讯列表
     */
    @FormUrlEncoded
    @POST("/information/list")
    Observable<HttpResult<List<InformationInfo>>> getInformationPage(@Field("pages") String pages,
                                                                    @Field("limit") String limit,
                                                                    @Field("keys") String keys);

    /**
     * 资讯详情
     */
    @FormUrlEncoded
    @POST("/information/info")
    Observable<HttpResult<InformationInfo>> getInformationDetail(@Field("utoken") String utoken,
                                                                @Field("id") String id);
}
