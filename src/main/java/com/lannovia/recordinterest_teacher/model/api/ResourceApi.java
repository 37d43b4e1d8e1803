package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.CourseHomeInfo;
import com.lannovia.recordinterest_teacher.model.bean.CourseInfo;
import com.lannovia.recordinterest_teacher.model.bean.CourseManageListInfo;
import com.lannovia.recordinterest_teacher.model.bean.GuestsInfo;
import com.lannovia.recordinterest_teacher.model.bean.ClassLabelListInfo;
import com.lannovia.recordinterest_teacher.model.bean.CourseDetail;
import com.lannovia.recordinterest_teacher.model.bean.SmallClassListInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 资源服务接口（课程、小班课）
 */
public interface ResourceApi {

    /**
     * 课程管理首页
     */
    @FormUrlEncoded
    @POST("/course/home")
    Observable<HttpResult<CourseHomeInfo>> getCourseHome(@Field("utoken") String utoken);

    /**
     * 圈子课程列表
     */
    @FormUrlEncoded
    @POST("/course/list")
    Observable<HttpResult<List<CourseInfo>>> getCourseList(@Field("utoken") String utoken,
                                                           @Field("type") String type,
                                                           @Field("tagId") String tagId,
                                                           @Field("gid") String gid,
                                                           @Field("pages") String pages,
                                                           @Field("keys") String keys,
                                                           @Field("limit") String limit,
                                                           @Field("status") String status);

    /**
     * 课程管理列表
     */
    @FormUrlEncoded
    @POST("/course/manageList")
    Observable<HttpResult<List<CourseManageListInfo>>> getCourseManageList(@Field("utoken") String utoken,
                                                                           @Field("type") String type,
                                                                           @Field("keys") String keys,
                                                                           @Field("pages") String pages,
                                                                           @Field("limit") String limit,
                                                                           @Field("status") String status);

    /**
     * 进入小班课
     */
    @FormUrlEncoded
    @POST("/smallclass/enterClass")
    Observable<ResponseBody> enterClass(@Field("utoken") String utoken, @Field("id") String id);

    /**
     * 保存/发布小班课
     */
    @FormUrlEncoded
    @POST("/smallclass/saveClass")
    Observable<ResponseBody> saveClass(@Field("utoken") String utoken,
                                       @Field("id") String id,
                                       @Field("pic") String pic,
                                       @Field("name") String name,
                                       @Field("price") String price,
                                       @Field("info") String info,
                                       @Field("guestUid") String guestUid,
                                       @Field("labelId") String labelId,
                                       @Field("type") String type,
                                       @Field("start") String start);

    /**
     * 嘉宾列表（搜索）
     */
    @FormUrlEncoded
    @POST("/smallclass/guestList")
    Observable<HttpResult<List<GuestsInfo>>> getGuestList(@Field("utoken") String utoken,
                                                          @Field("type") String type,
                                                          @Field("tagId") String tagId,
                                                          @Field("keys") String keys,
                                                          @Field("pages") String pages,
                                                          @Field("limit") String limit);

    /**
     * 嘉宾列表
     */
    @FormUrlEncoded
    @POST("/smallclass/guestList")
    Observable<HttpResult<List<GuestsInfo>>> getGuestList(@Field("utoken") String utoken,
                                                          @Field("pages") String pages,
                                                          @Field("limit") String limit);

    /**
     * 小班课列表
     */
    @FormUrlEncoded
    @POST("/smallclass/list")
    Observable<HttpResult<List<SmallClassListInfo>>> getSmallClassList(@Field("utoken") String utoken,
                                                                      @Field("type") String type,
                                                                      @Field("keys") String keys,
                                                                      @Field("pages") String pages,
                                                                      @Field("limit") String limit);

    /**
     * 小班课标签
     */
    @POST("/smallclass/labelList")
    Observable<HttpResult<List<ClassLabelListInfo>>> getClassLabelList();

    /**
     * 邀请嘉宾
     */
    @FormUrlEncoded
    @POST("/smallclass/inviteGuest")
    Observable<ResponseBody> inviteGuest(@Field("utoken") String utoken, @Field("uid") String uid);

    /**
     * 课程详情
     */
    @FormUrlEncoded
    @POST("/course/info")
    Observable<HttpResult<CourseDetail>> getCourseInfo(@Field("utoken") String utoken, @Field("id") String id);
}
