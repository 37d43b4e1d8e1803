package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 提供点赞的请求接口
 *
 */
public interface LaudService {

    /**
     * 点赞
     * @param utoken
     *      用户Token
     * @param type
     *      被点赞对象类型
     * @param pid
     *      被点赞项目标识
     * @return 状态码
     */
    @POST("/public/laud")
    @FormUrlEncoded
    Observable<ResponseBody> laud(@Field("utoken") String utoken,
        @Field("type") String type,
        @Field("pid") String pid);

    /**
     * 点赞列表
     * @param utoken
     *      用户Token
     * @param type
     *      被点赞对象类型
     * @param pid
     *      被点赞项目标识
     * @param page
     *      页码
     * @param limit
     *      每页数量
     * @return 点赞列表
     */
    @POST("/public/laudList")
    @FormUrlEncoded
    Observable<HttpResult<List<UserInfo>>> getLaudList(@Field("utoken") String utoken,
                                                                    @Field("type") String type,
                                                                     @Field("pid") String pid,
                                                                    @Field("pages") String page,
                                                                   @Field("limit") String limit);

}
