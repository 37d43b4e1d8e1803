package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.AddressInfo;
import com.lannovia.recordinterest_teacher.model.bean.LikeMeInfo;
import com.lannovia.recordinterest_teacher.model.bean.MessageInfo;
import com.lannovia.recordinterest_teacher.model.bean.OSSInfo;
import com.lannovia.recordinterest_teacher.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest_teacher.model.bean.TypeInfo;
import com.lannovia.recordinterest_teacher.model.bean.UpDateInfo;
import com.lannovia.recordinterest_teacher.model.bean.WorkHomeInfo;
import com.lannovia.recordinterest_teacher.model.bean.BannerInfo;
import com.lannovia.recordinterest_teacher.model.bean.GetPriceInfo;
import com.lannovia.recordinterest_teacher.model.bean.LabelInfo;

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
    Observable<ResponseBody> getAgreement(@Field("type") String type);

    /**
     * 获取OSS存储信息
     */
    @FormUrlEncoded
    @POST("/public/getAuthenticationToken")
    Observable<HttpResult<OSSInfo>> getAuthenticationToken(@Field("unique") String unique);

    /**
     * 获取OSS存储路径
     */
    @POST("/index/getOssBaseUrl")
    Observable<ResponseBody> getOssBaseUrl();

    /**
     * 校验更新
     */
    @FormUrlEncoded
    @POST("/index/appMsg")
    Observable<HttpResult<UpDateInfo>> getUpdateInfo(@Field("type") String type);

    /**
     * 获取客服二维码
     */
    @POST("/index/getKefuCode")
    Observable<ResponseBody> getKefuCode();

    /**
     * 按类型获取客服二维码
     */
    @FormUrlEncoded
    @POST("/index/getKefuCode")
    Observable<ResponseBody> getKefuCodeByType(@Field("type") String type);

    /**
     * 获取老师类别
     */
    @FormUrlEncoded
    @POST("/teacherType/allTypes")
    Observable<HttpResult<List<TypeInfo>>> getTypeList(@Field("pid") String pid);

    /**
     * 省市列表
     */
    @FormUrlEncoded
    @POST("/index/areaList")
    Observable<HttpResult<List<AddressInfo>>> getAreaList(@Field("pid") String pid);

    /**
     * 账户信息
     */
    @FormUrlEncoded
    @POST("/user/getInfo")
    Observable<ResponseBody> getAccountInfo(@Field("utoken") String utoken);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/user/reg")
    Observable<ResponseBody> registerByPassword(@Field("phone") String phone,
                                                @Field("pwd") String pwd,
                                                @Field("code") String code);

    /**
     * 保存推送id
     */
    @FormUrlEncoded
    @POST("/user/saveRegId")
    Observable<ResponseBody> saveRegId(@Field("utoken") String utoken,
                    @Field("regid") String regid,
                    @Field("isteacher") String teacher);

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("/user/bindWx")
    Observable<ResponseBody> bindWx(@Field("utoken") String utoken,
                 @Field("wxid") String wxid,
                 @Field("openid") String openid);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/user/sendSms")
    Observable<ResponseBody> sendSms(@Field("phone") String phone, @Field("type") String type);

    /**
     * 绑定手机
     */
    @FormUrlEncoded
    @POST("/user/bindPhone")
    Observable<ResponseBody> bindPhone(@Field("utoken") String utoken,
                    @Field("phone") String phone,
                    @Field("code") String code);

    /**
     * 导师合同
     */
    @FormUrlEncoded
    @POST("/teacher/tcontract")
    Observable<ResponseBody> getTeacherContract(@Field("utoken") String utoken);

    /**
     * 导师中心首页数据
     */
    @FormUrlEncoded
    @POST("/teacher/teacherIndex")
    Observable<HttpResult<WorkHomeInfo>> getTeacherIndex(@Field("utoken") String utoken);

    /**
     * 谁给我点赞列表
     */
    @FormUrlEncoded
    @POST("/teacher/likeMeList")
    Observable<HttpResult<LikeMeInfo>> getLikeMeList(@Field("utoken") String utoken,
                                            @Field("pages") String pages,
                                            @Field("limit") String limit);

    /**
     * 谁给我买单
     */
    @FormUrlEncoded
    @POST("/teacher/buyMeList")
    Observable<HttpResult<LikeMeInfo>> getBuyMeList(@Field("utoken") String utoken,
                                            @Field("pages") String pages,
                                            @Field("limit") String limit);

    /**
     * 导师分享
     */
    @FormUrlEncoded
    @POST("/user/teacherShare")
    Observable<ResponseBody> shareTeacher(@Field("utoken") String utoken);

    /**
     * 保存老师的反馈
     */
    @FormUrlEncoded
    @POST("/student/savefeedback")
    Observable<ResponseBody> saveFeedback(@Field("utoken") String utoken, @Field("content") String content, @Field("type") String type);

    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("/msg/myList")
    Observable<HttpResult<List<MessageInfo>>> getMessageList(@Field("utoken") String utoken,
                                                    @Field("isteacher") String isteacher,
                                                    @Field("pages") String pages,
                                                    @Field("limit") String limit);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/student/regard")
    Observable<ResponseBody> regard(@Field("type") String type);

    /**
     * 阅读消息
     */
    @FormUrlEncoded
    @POST("/msg/readMsg")
    Observable<ResponseBody> readMessage(@Field("utoken") String utoken, @Field("mids") String ids);

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("/msg/delMsg")
    Observable<ResponseBody> deleteMessage(@Field("utoken") String utoken, @Field("mid") String mid);

    /**
     * 上传文件
     */
    @POST("/public/uploadFile")
    Observable<ResponseBody> uploadFile(@Body RequestBody body);

    /**
     * 获取个人主页个人信息
     * @param utoken 用户token
     * @param uid 用户id
     * @return 个人主页实体信息
     */
    @FormUrlEncoded
    @POST("/student/info")
    Observable<HttpResult<PersonalPageInfo>> getStudentInfo(@Field("utoken") String utoken, @Field("uid") String uid);

    /**
     * 发现页轮播图
     */
    @POST("/index/banner")
    Observable<HttpResult<List<BannerInfo>>> getBannerList();

    /**
     * 导师咨询价格列表
     */
    @FormUrlEncoded
    @POST("/teacher/priceList")
    Observable<HttpResult<List<GetPriceInfo>>> getPriceList(@Field("utoken") String utoken);

    /**
     * 标签列表（两级）
     */
    @FormUrlEncoded
    @POST("/teacherType/labelList")
    Observable<HttpResult<List<LabelInfo>>> getLabelList(@Field("utoken") String utoken);

    /**
     * 身份认证
     */
    @FormUrlEncoded
    @POST("/teacher/saveIdentity")
    Observable<ResponseBody> saveIdentity(@Field("utoken") String utoken,
                                          @Field("name") String name,
                                          @Field("idcard") String idcard,
                                          @Field("idtype") String idtype,
                                          @Field("frontpic") String frontpic,
                                          @Field("backpic") String backpic,
                                          @Field("pics") String pics);

    /**
     * 申请成为导师
     */
    @FormUrlEncoded
    @POST("/teacher/applyTeacher")
    Observable<ResponseBody> applyTeacher(@Field("utoken") String utoken,
                                          @Field("unickname") String unickname,
                                          @Field("uheader") String uheader,
                                          @Field("uprov") String uprov,
                                          @Field("ucity") String ucity,
                                          @Field("uinfo") String uinfo,
                                          @Field("tposition") String tposition,
                                          @Field("price") String price,
                                          @Field("types") String types,
                                          @Field("teacher_service_prov") String serviceProvs);
}
