/*
 * Declares the account calls: registration, login by code, password or WeChat, fetching a profile,
 * updating teacher details and resetting a password. All are form-encoded POSTs, and every
 * registration or login call sends an isteacher field alongside its credentials. Calls that return
 * a profile are parsed into HttpResult of UserInfo, and setTeacherInfo alone returns the raw body.
 * The two getUserInfo overloads hit the same path. The three-argument one adds uid, which Retrofit
 * drops from the form when it is null. The forgetPassword path lacks the leading slash, so it is
 * resolved against the base URL's path rather than the host root. With a base URL that has no
 * path, both forms reach the same address.
 */
package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 提供用户的请求接口
 *
 */
public interface UserService {

    /**
     * 用户注册
     *
     * @param phone      手机号
     * @param verifyCode 验证码
     * @param pwd        密码
     * @return 用户信息
     */
    @POST("/user/reg")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> register(@Field("phone") String phone,
                                                       @Field("code") String verifyCode,
                                                       @Field("pwd") String pwd,
                                                       @Field("isteacher") String isteacher);

    /**
     * 快捷登录
     *
     * @param phone      手机号
     * @param verifyCode 验证码
     * @return 用户信息
     */
    @POST("/user/kjLogin")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> kjLogin(@Field("phone") String phone,
                                                      @Field("code") String verifyCode,
                                                      @Field("isteacher") String isteacher);

    /**
     * 密码登录
     *
     * @param phone 手机号
     * @param pwd   密码
     * @return 用户信息
     */
    @POST("/user/login")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> login(@Field("phone") String phone,
                                                    @Field("pwd") String pwd,
                                                    @Field("isteacher") String isteacher);

    /**
     * 微信登录
     *
     * @param unionId  微信开放平台返回的unionid
     * @param nickname 微信昵称
     * @param portrait 微信头像
     * @param openId   微信开放平台返回的openid
     * @return 用户信息
     */
    @POST("/user/wxLogin")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> wxLogin(@Field("unionid") String unionId,
                                                      @Field("nickname") String nickname,
                                                      @Field("headpic") String portrait,
                                                      @Field("isteacher") String isteacher,
                                                      @Field("openid") String openId);

    /**
     * 获取用户信息
     *
     * @param uToken     用户token
     * @param is_teacher 请求对象
     * @return 用户信息
     */
    @POST("/user/getInfo")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> getUserInfo(@Field("utoken") String uToken,
                                                          @Field("isteacher") String is_teacher);

    /**
     * 用户信息（uid 为空时是自己）
     */
    @POST("/user/getInfo")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> getUserInfo(@Field("utoken") String uToken,
                                                 @Field("isteacher") String is_teacher,
                                                 @Field("uid") String uid);

    /**
     * Sends eleven form fields in one call. Each Java parameter maps to the field named in its
     * annotation, and serviceProvs is the one whose name differs: it goes out as
     * teacher_service_prov. Arguments passed as null are left out of the form. The raw body is
     * returned, so the caller must read success or failure from it.
     */
    @POST("/teacher/setTeacherInfo")
    @FormUrlEncoded
    Observable<ResponseBody> setTeacherInfo(@Field("utoken") String utoken, @Field("unickname") String unickname, @Field("uheader") String uheader, @Field("uprov") String uprov, @Field("ucity") String ucity, @Field("uinfo") String uinfo, @Field("tposition") String tposition, @Field("tinfo") String tinfo, @Field("types") String types, @Field("teacher_service_prov") String serviceProvs, @Field("turgent") String turgent);

    /**
     * 忘记密码
     *
     * @param phone 手机号
     * @param code  验证码
     * @param pwd   密码
     * @return 用户信息
     */
    @POST("user/forgetPwd")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> forgetPassword(@Field("phone") String phone,
                                                             @Field("code") String code,
                                                             @Field("pwd") String pwd,
                                                             @Field("isteacher") String isteacher);
}
