package com.lannovia.recordinterest_teacher.model.api;

import b.a.x;

import c.ad;
import c.af;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.LikeMeInfo;
import com.lannovia.recordinterest_teacher.model.bean.MessageInfo;
import com.lannovia.recordinterest_teacher.model.bean.OSSInfo;
import com.lannovia.recordinterest_teacher.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest_teacher.model.bean.TypeInfo;
import com.lannovia.recordinterest_teacher.model.bean.UpDateInfo;
import com.lannovia.recordinterest_teacher.model.bean.WorkHomeInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 老师服务接口
 */
public interface TeacherApi {
    /**
     * 获取协议
     */
    @FormUrlEncoded
    @POST("/index/agreement")
    x<af> getAgreement(@Field("type") String type);

    /**
     * 获取OSS存储信息
     */
    @FormUrlEncoded
    @POST("/public/getAuthenticationToken")
    x<HttpResult<OSSInfo>> getAuthenticationToken(@Field("unique") String unique);

    /**
     * 获取OSS存储路径
     */
    @POST("/index/getOssBaseUrl")
    x<af> getOssBaseUrl();

    /**
     * 校验更新
     */
    @FormUrlEncoded
    @POST("/index/appMsg")
    x<HttpResult<UpDateInfo>> getUpdateInfo(@Field("type") String type);

    /**
     * 获取客服二维码
     */
    @POST("/index/getKefuCode")
    x<af> getKefuCode();

    /**
     * 按类型获取客服二维码
     */
    @FormUrlEncoded
    @POST("/index/getKefuCode")
    x<af> getKefuCodeByType(@Field("type") String type);

    /**
     * 获取老师类别
     */
    @FormUrlEncoded
    @POST("/teacherType/allTypes")
    x<HttpResult<List<TypeInfo>>> getTypeList(@Field("pid") String pid);

    /**
     * 保存推送id
     */
    @FormUrlEncoded
    @POST("/user/saveRegId")
    x<af> saveRegId(@Field("utoken") String utoken,
                    @Field("regid") String regid,
                    @Field("isteacher") String teacher);

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("/user/bindWx")
    x<af> bindWx(@Field("utoken") String utoken,
                 @Field("wxid") String wxid,
                 @Field("openid") String openid);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/user/sendSms")
    x<af> sendSms(@Field("phone") String phone, @Field("type") String type);

    /**
     * 绑定手机
     */
    @FormUrlEncoded
    @POST("/user/bindPhone")
    x<af> bindPhone(@Field("utoken") String utoken,
                    @Field("phone") String phone,
                    @Field("code") String code);

    /**
     * 导师合同
     */
    @FormUrlEncoded
    @POST("/teacher/tcontract")
    x<af> getTeacherContract(@Field("utoken") String utoken);

    /**
     * 导师中心首页数据
     */
    @FormUrlEncoded
    @POST("/teacher/teacherIndex")
    x<HttpResult<WorkHomeInfo>> getTeacherIndex(@Field("utoken") String utoken);

    /**
     * 谁给我点赞列表
     */
    @FormUrlEncoded
    @POST("/teacher/likeMeList")
    x<HttpResult<LikeMeInfo>> getLikeMeList(@Field("utoken") String utoken,
                                            @Field("pages") String pages,
                                            @Field("limit") String limit);

    /**
     * 谁给我买单
     */
    @FormUrlEncoded
    @POST("/teacher/buyMeList")
    x<HttpResult<LikeMeInfo>> getBuyMeList(@Field("utoken") String utoken,
                                            @Field("pages") String pages,
                                            @Field("limit") String limit);

    /**
     * 导师分享
     */
    @FormUrlEncoded
    @POST("/user/teacherShare")
    x<af> shareTeacher(@Field("utoken") String utoken);

    /**
     * 保存老师的反馈
     */
    @FormUrlEncoded
    @POST("/student/savefeedback")
    x<af> saveFeedback(@Field("utoken") String utoken, @Field("content") String content, @Field("type") String type);

    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("/msg/myList")
    x<HttpResult<List<MessageInfo>>> getMessageList(@Field("utoken") String utoken,
                                                    @Field("isteacher") String isteacher,
                                                    @Field("pages") String pages,
                                                    @Field("limit") String limit);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/student/regard")
    x<af> regard(@Field("type") String type);

    /**
     * 阅读消息
     */
    @FormUrlEncoded
    @POST("/msg/readMsg")
    x<af> readMessage(@Field("utoken") String utoken, @Field("mids") String ids);

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("/msg/delMsg")
    x<af> deleteMessage(@Field("utoken") String utoken, @Field("mid") String mid);

    /**
     * 上传文件
     */
    @POST("/public/uploadFile")
    x<af> uploadFile(@Body ad body);

    /**
     * 获取个人主页个人信息
     * @param utoken 用户token
     * @param uid 用户id
     * @return 个人主页实体信息
     */
    @FormUrlEncoded
    @POST("/student/info")
    x<HttpResult<PersonalPageInfo>> getStudentInfo(@Field("utoken") String utoken, @Field("uid") String uid);
}
