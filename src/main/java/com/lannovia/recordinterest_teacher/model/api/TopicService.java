/*
 * Declares the form-encoded POST calls for dynamics: paged lists of the user's own, a managed
 * group's and a group owner's topics, a group's dynamics and files, one topic's detail, plus
 * saving and deleting. Every call sends the user token as utoken. List calls send the page number
 * and page size as the pages and limit fields, both as strings. Lists and details are parsed by
 * the Gson converter into HttpResult, while save and delete return the raw ResponseBody for the
 * caller to read a status from. Retrofit leaves out any field whose argument is null, so optional
 * values such as keys can be passed as null to omit them.
 */
package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.FileInfo;
import com.lannovia.recordinterest_teacher.model.bean.TopicDetail;
import com.lannovia.recordinterest_teacher.model.bean.TopicInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 提供动态的请求接口
 *
 */
public interface TopicService {

    /**
     * 我的动态列表
     * @param utoken
     *      token
     * @param page
     *      页码
     * @param limit
     *      每页数量
     * @param keys
     *      搜索关键字
     * @return 我的动态列表
     */
    @POST("/teacher/myDynamicList")
    @FormUrlEncoded
    Observable<HttpResult<List<TopicInfo>>> getMyTopicList(@Field("utoken") String utoken,
                                                                       @Field("pages") String page,
                                                                      @Field("limit") String limit,
                                                                      @Field("keys") String keys);

    /**
     * Same shape as getMyTopicList, with an added gid that selects the group; the path sits under
     * /dynamic, while the other group lists use /group. The Java parameter page goes out under the
     * field name pages, as in the other list calls. Renaming the parameter changes nothing on the
     * wire, but changing the annotation value does.
     */
    @POST("/dynamic/myManageGroupDynamicList")
    @FormUrlEncoded
    Observable<HttpResult<List<TopicInfo>>> getGroupTopicList(@Field("utoken") String utoken,
                                                                       @Field("gid") String gid,
                                                                       @Field("pages") String page,
                                                                       @Field("limit") String limit,
                                                                       @Field("keys") String keys);

    /**
     * 保存动态
     * @param utoken
     *      token
     * @param second
     *      音频时长
     * @param voice
     *      音频文件
     * @param info
     *      文字内容
     * @param pics
     *      图片文件
     * @param gid
     * 	    发布到的群id
     * @return 状态码
     */
    @POST("/teacher/saveDynamic")
    @FormUrlEncoded
    Observable<ResponseBody> saveTopic(@Field("utoken") String utoken,
                                   @Field("second") String second,
                                   @Field("voice") String voice,
                                   @Field("info") String info,
                                   @Field("pics") String pics,
                                   @Field("gid") String gid);

    /**
     * 删除我的动态
     * @param utoken
     *      utoken
     * @param id
     *      动态ID
     * @return 状态码
     */
    @POST("/dynamic/delMyDynamic")
    @FormUrlEncoded
    Observable<ResponseBody> deleteMyTopic(@Field("utoken") String utoken,
                                       @Field("id") String id);

    /**
     * 获取群主话题
     * @param utoken
     *      utoken
     * @param gid
     *      群ID
     * @param page
     *      页码
     * @param limit
     *      每页数量
     * @return 群主话题列表
     */
    @POST("/group/topicmanagement")
    @FormUrlEncoded
    Observable<HttpResult<List<TopicInfo>>> getTopicManagement(@Field("utoken") String utoken,
                                                                        @Field("gid") String gid,
                                                                        @Field("pages") String page,
                                                                        @Field("limit") String limit);

    /**
     * 获取群动态
     * @param utoken
     *      utoken
     * @param uid
     *      uid
     * @param page
     *      页码
     * @param limit
     *      每页数量
     * @param keys
     *      搜索关键字
     * @return 群动态列表
     */
    @POST("/group/groupDynamic")
    @FormUrlEncoded
    Observable<HttpResult<List<TopicInfo>>> getGroupDynamic(@Field("utoken") String utoken,
                                                                    @Field("uid") String uid,
                                                                    @Field("pages") String page,
                                                                    @Field("limit") String limit,
                                                                    @Field("keys") String keys);

    /**
     * 获取群文件列表
     * @param utoken
     *      utoken
     * @param gid
     *      群ID
     * @param page
     *      页码
     * @param limit
     *      每页数量
     * @return 群文件列表
     */
    @POST("/group/groupdynamicfile")
    @FormUrlEncoded
    Observable<HttpResult<List<FileInfo>>> getGroupFileList(@Field("utoken") String utoken,
                                                                    @Field("gid") String gid,
                                                                    @Field("pages") String page,
                                                                    @Field("limit") String limit);

    /**
     * 话题详情
     * @param utoken
     *      用户Token
     * @param topicId
     *      动态id
     * @return 话题数据
     */
    @POST("/dynamic/infos")
    @FormUrlEncoded
    Observable<HttpResult<TopicDetail>> getTopicDetail(@Field("utoken") String utoken,
                                                                 @Field("id") String topicId);
}
