package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest_teacher.model.bean.GroupBulletinInfo;
import com.lannovia.recordinterest_teacher.model.bean.GroupDetailInfo;
import com.lannovia.recordinterest_teacher.model.bean.GroupMemInfo;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.model.bean.GroupProfileInfo;
import com.lannovia.recordinterest_teacher.model.bean.RoomInfo;
import com.lannovia.recordinterest_teacher.model.bean.TeacherStatus;
import com.lannovia.recordinterest_teacher.model.bean.Usersiginfo;
import com.lannovia.recordinterest_teacher.model.bean.CircleDetail;
import com.lannovia.recordinterest_teacher.model.bean.GetPriceInfo;
import com.lannovia.recordinterest_teacher.model.bean.ManageCircleInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 群组服务接口
 */
public interface GroupApi {

    /**
     * 群详情首页
     * gId：群id
     */
    @FormUrlEncoded
    @POST( "/im/groupindex" )
    Observable<HttpResult<GroupDetailInfo>> getGroupIndex( @Field("utoken") String token,
                                                  @Field("gid") String gId,
                                                  @Field("source") String source );

    /**
     * 群组信息 - gId：群id token
     */
    @FormUrlEncoded
    @POST( "/im/groupinfo" )
    Observable<HttpResult<GroupProfileInfo>> getGroupInfo( @Field("utoken") String token,
                                                  @Field("gid") String gId);

    /**
     * 群公告列表 - gId群id
     */
    @FormUrlEncoded
    @POST( "/im/groupnoticelist" )
    Observable<HttpResult<List<GroupBulletinInfo>>> getGroupNotices(@Field("utoken") String token,
                                                           @Field("gid") String gId);
    /**
     * 群公告列表分页 - gId群id
     */
    @FormUrlEncoded
    @POST( "/im/groupnoticelist" )
    Observable<HttpResult<List<GroupBulletinInfo>>> getGroupNoticesPage(@Field("utoken") String token,
                                                           @Field("gid") String gId,
                                                               @Field("pages") String pages);

    /**
     * 发布群公告
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/im/groupaddnotice" )
    Observable<ResponseBody> addGroupNotice(@Body RequestBody body);

    /**
     * 获取群老师列表 - gId 群组id
     */
    @FormUrlEncoded
    @POST( "/im/groupteacherlist" )
    Observable<HttpResult<List<ChatProfileInfo>>> getGroupTeachers(@Field("utoken") String token,
                                                          @Field("gid") String gId);

    /**
     * 获取群成员列表 - gId 群组id
     */
    @FormUrlEncoded
    @POST( "/im/groupuserlist" )
    Observable<HttpResult<List<ChatProfileInfo>>> getGroupMembers(@Field("utoken") String token,
                                                         @Field("gid") String gId);
    /**
     * 获取群成员列表分页 - gId 群组id
     */
    @FormUrlEncoded
    @POST( "/im/groupuserlist" )
    Observable<HttpResult<List<ChatProfileInfo>>> getGroupMembersPage(@Field("utoken") String token,
                                                             @Field("gid") String gId,
                                                             @Field("pages") String pages);

    /**
     * 获取群用户/老师信息 - utoken/gId
     */
    @FormUrlEncoded
    @POST( "/im/groupuserinfo" )
    Observable<HttpResult<GroupMemInfo>> getGroupMemberInfo( @Field("utoken") String token,
                                                    @Field("gid") String gId,
                                                    @Field("mid") String uid );

    /**
     * 获取群邀请信息 - utoken/gId
     */
    @FormUrlEncoded
    @POST( "/im/groupinviteuser" )
    Observable<HttpResult<ShareInfo>> inviteGroupUser(@Field("utoken") String token,
                                                @Field("gid") String gId,
                                                @Field("source") String source,
                                                @Field("isteacher") String isteacher);

    /**
     * 禁言
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/im/groupbanned" )
    Observable<ResponseBody> banGroup(@Body RequestBody body );

    /**
     * 解禁
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/im/groupremovebanned" )
    Observable<ResponseBody> removeBanned(@Body RequestBody body );

    /**
     * 获取群消息 - token/群组Id（gid）
     */
    @FormUrlEncoded
    @POST( "/im/groupmsglist" )
    Observable<HttpResult<List<GroupMsgBean>>> getGroupMessages(@Field("utoken") String token,
                                                       @Field("gid") String gId,
                                                       @Field("cid") String lastId,
                                                       @Field("limit") String limit,
                                                       @Field("isteacher") String isTeacher,
                                                       @Field("role") int role);
    /**
     * 获取老师状态
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/getTeacherState" )
    Observable<HttpResult<TeacherStatus>> getTeacherState(@Body RequestBody body);


    /**
     * 更新老师状态
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/teacherState" )
    Observable<ResponseBody> updateSxbTeacherState(@Body RequestBody body);

    /**
     * 上报通话异常
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/callAbnormal" )
    Observable<ResponseBody> reportCallAbnormal(@Body RequestBody body);

    /**
     * 删除群消息
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/im/groupdelmsg" )
    Observable<ResponseBody> deleteGroupMessage(@Body RequestBody body);

    /***
     * 更新老师当前状态
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/im/groupupdateteacherstate1" )
    Observable<ResponseBody> updateTeacherState(@Body RequestBody body);

    /**
     * 群推流接口
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/im/grouppush" )
    Observable<ResponseBody> pushGroup(@Body RequestBody body);


    /**
     * 更改群标题
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/im/groupupdatetitle" )
    Observable<ResponseBody> updateGroupTitle( @Body RequestBody body );

    /**
     * 创建房间
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/index.php?svc=live&cmd=create" )
    Call<RoomInfo> createRoom(@Body RequestBody body);

    /**
     * 登录
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/index.php?svc=account&cmd=login" )
    Call<Usersiginfo> loginSxb(@Body RequestBody body);

    /**
     * 发送群消息
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/im/groupmsgsend" )
    Observable<ResponseBody> sendGroupMessage(@Body RequestBody body);

    /**
     * 以下为直播服务的同步调用（presenter.ApiClient），返回原始内容
     * 设置导师状态
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/teacherState" )
    Call<ResponseBody> setTeacherState(@Body RequestBody body);

    /**
     * 检查导师（房主）状态
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/getTeacherState" )
    Call<ResponseBody> checkTeacherState(@Body RequestBody body);

    /**
     * 申请创建房间
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/index.php?svc=live&cmd=create" )
    Call<ResponseBody> applyCreateRoom(@Body RequestBody body);

    /**
     * 上报房间信息
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/index.php?svc=live&cmd=reportroom" )
    Call<ResponseBody> reportRoom(@Body RequestBody body);

    /**
     * 房间状态心跳
     */
    @Headers( "Content-Type:application/json" )
    @POST( "/sxb/index.php?svc=live&cmd=roomstatus" )
    Call<ResponseBody> reportRoomStatus(@Body RequestBody body);

    /**
     * 我管理的圈子
     */
    @FormUrlEncoded
    @POST( "/group/myManageGroup" )
    Observable<HttpResult<List<ManageCircleInfo>>> getManageGroupList(@Field("utoken") String token,
                                                                     @Field("limit") String limit,
                                                                     @Field("pages") String pages);

    /**
     * 圈子价格列表
     */
    @FormUrlEncoded
    @POST( "/group/priceList" )
    Observable<HttpResult<List<GetPriceInfo>>> getGroupPriceList(@Field("utoken") String token);

    /**
     * 圈子详情；uid、role为空时为自己的圈子
     */
    @FormUrlEncoded
    @POST( "/group/groupDetail" )
    Observable<HttpResult<CircleDetail>> getCircleDetail(@Field("utoken") String token,
                                                        @Field("uid") String uid,
                                                        @Field("role") String role);

    /**
     * 创建/修改圈子
     */
    @FormUrlEncoded
    @POST( "/group/saveGroup" )
    Observable<ResponseBody> saveGroup(@Field("utoken") String token,
                                       @Field("gid") String gid,
                                       @Field("pic") String pic,
                                       @Field("name") String name,
                                       @Field("price") String price,
                                       @Field("info") String info,
                                       @Field("voice") String voice,
                                       @Field("second") String second,
                                       @Field("courseArrange") String courseArrange);
}
