/*
 * Declares the recommendation, VIP card and teacher search requests as a Retrofit service, so
 * Retrofit builds the implementation and sends each call as a form-encoded POST. Every method
 * sends the login token in the utoken field. List calls add pages and limit as ints, which
 * Retrofit writes as decimal text; for example, pages 2 and limit 10 become pages=2&limit=10.
 * Typed results arrive wrapped in HttpResult, while the add, delete, submit and online-log calls
 * return the raw ResponseBody for the caller to parse. The calls share no state beyond the token
 * the caller passes in, and no call order is required.
 */
package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.CheckRecommendUser;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendGroupInfo;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendUserInfo;
import com.lannovia.recordinterest_teacher.model.bean.RecommendDetail;
import com.lannovia.recordinterest_teacher.model.bean.RecommendHomeInfo;
import com.lannovia.recordinterest_teacher.model.bean.SearchRecommendInfo;
import com.lannovia.recordinterest_teacher.model.bean.SearchTeacherInfo;
import com.lannovia.recordinterest_teacher.model.bean.VIPCardInfo;
import com.lannovia.recordinterest_teacher.model.bean.VipPriceInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method returns a cold Observable, so nothing is sent until it is subscribed, and
 * subscribing twice sends the request twice. The paths begin with a slash, so Retrofit resolves
 * them against the host root of the base URL and drops any path segment the base URL carries.
 * Retrofit leaves a null String field out of the form body instead of sending it empty, so a null
 * searchKey makes getRecommendGroups omit that key. Field names must match the server exactly:
 * searchTeacher sends its keyword as seachKey and getRecommendGroups sends it as searchKey, so
 * renaming either one changes the request.
 */
public interface RecommendApi {
    /**
     * 推荐首页
     */
    @FormUrlEncoded
    @POST("/recommend/homeData")
    Observable<HttpResult<List<RecommendHomeInfo>>> getRecommendHome(@Field("utoken") String utoken);

    /**
     * 获取老师群组信息
     */
    @FormUrlEncoded
    @POST("/teacher/teacherGroupInfo")
    Observable<HttpResult<RecommendDetail>> getTeacherGroupInfo(@Field("utoken") String utoken ,
                                                       @Field("gid") String gid);

    /**
     * 获取会员卡价格
     */
    @FormUrlEncoded
    @POST("/vipcard/getPrice")
    Observable<HttpResult<VipPriceInfo>> getVipPrice(@Field("utoken") String utoken);

    /**
     * 添加推荐用户
     */
    @FormUrlEncoded
    @POST("/recommend/addRecommendUser")
    Observable<ResponseBody> addRecommendUser(@Field("utoken") String utoken , @Field("inviteUid") int inviteUid);

    /**
     * 获取我推荐的用户
     */
    @FormUrlEncoded
    @POST("/recommend/myRecommendUser")
    Observable<HttpResult<List<MyRecommendUserInfo>>> getMyRecommendUsers(@Field("utoken") String utoken ,
                                                            @Field("pages") int pages,
                                                            @Field("limit") int limit);
    /**
     * 提交购买vip卡申请
     */
    @FormUrlEncoded
    @POST("/vipcard/sqVipCard")
    Observable<ResponseBody> submitVipCard(@Field("utoken") String utoken , @Field("gid") String gid ,
                        @Field("count") String count ,  @Field("name") String name ,
                        @Field("phone") String phone ,  @Field("address") String address);

    /**
     * 删除推荐用户
     */
    @FormUrlEncoded
    @POST("/recommend/delRecommendUser")
    Observable<ResponseBody> delRecommendUser(@Field("utoken") String utoken , @Field("ruid") int ruid);

    /**
     * 获取会员卡可推荐的群
     */
    @FormUrlEncoded
    @POST("/recommend/getVipCardGroup")
    Observable<HttpResult<List<SearchRecommendInfo>>> getVipCardGroups(@Field("utoken") String utoken ,
                                                              @Field("pages") int pages,
                                                              @Field("limit") int limit);

    /**
     * 获取我推荐的群
     */
    @FormUrlEncoded
    @POST("/recommend/myRecommendGroup")
    Observable<HttpResult<List<MyRecommendGroupInfo>>> getMyRecommendGroups(@Field("utoken") String utoken ,
                                                              @Field("pages") int pages,
                                                              @Field("limit") int limit);

    /**
     * 添加推荐群
     */
    @FormUrlEncoded
    @POST("/recommend/addRecommendGroup")
    Observable<ResponseBody> addRecommendGroup(@Field("utoken") String utoken , @Field("gid") int gid);

    /**
     * 校验推荐用户
     */
    @FormUrlEncoded
    @POST("/recommend/checkRecommendUser")
    Observable<HttpResult<CheckRecommendUser>> checkRecommendUser(@Field("utoken") String utoken);

    /**
     * 获取可以推荐的群
     */
    @FormUrlEncoded
    @POST("/recommend/getRecommendGroup")
    Observable<HttpResult<List<SearchRecommendInfo>>> getRecommendGroups(@Field("utoken") String utoken ,
                                                                @Field("pages") int pages,
                                                                @Field("limit") int limit,
                                                                @Field("searchKey") String searchKey);
    /**
     * 根据条件搜索老师
     */
    @FormUrlEncoded
    @POST("/recommend/searchTeacher")
    Observable<HttpResult<List<SearchTeacherInfo>>> searchTeacher(@Field("utoken") String utoken ,
                                                                @Field("pages") int pages,
                                                                @Field("limit") int limit ,
                                                                @Field("seachKey") String searchKey);
    /**
     * 获取会员卡推荐记录
     */
    @FormUrlEncoded
    @POST("/recommend/getCradRecommendLog")
    Observable<HttpResult<List<VIPCardInfo>>> getVipCardRecommendLog(@Field("utoken") String utoken ,
                                                            @Field("ruid") int ruid);


    /**
     * 获取在线推荐记录
     */
    @FormUrlEncoded
    @POST("/recommend/getOnlineRecommendLog")
    Observable<ResponseBody> getOnlineRecommendLog(@Field("utoken") String utoken , @Field("ruid") int ruid);
}
