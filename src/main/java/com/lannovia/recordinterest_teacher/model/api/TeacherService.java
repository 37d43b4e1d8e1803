/*
 * Declares form-encoded POST calls that return teacher lists parsed into HttpResult. One is a
 * paged list filtered by like and type, and the other lists the teachers of one group.
 */
package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;

import com.lannovia.recordinterest_teacher.base.HttpResult;
import com.lannovia.recordinterest_teacher.model.bean.TeacherInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TeacherService {
    @FormUrlEncoded
    @POST("/teacher/teacherList")
    Observable<HttpResult<List<TeacherInfo>>> getTeacherList(@Field("utoken") String utoken, @Field("like") String like, @Field("type") String type, @Field("pages") String pages, @Field("limit") String limit);

    /**
     * Takes no pages or limit fields, unlike getTeacherList, so the result is not paged by the
     * client.
     */
    @FormUrlEncoded
    @POST("/group/groupallteacherinfo")
    Observable<HttpResult<List<TeacherInfo>>> getGroupTeachers(@Field("utoken") String utoken, @Field("gid") String gid);
}
