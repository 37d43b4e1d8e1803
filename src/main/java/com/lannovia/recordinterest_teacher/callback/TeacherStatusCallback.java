/*
 * Delivers a loaded TeacherStatus object, or a failure that carries no details.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.lannovia.recordinterest_teacher.model.bean.TeacherStatus;

public interface TeacherStatusCallback {

    void getTeacherStatusSuccess(TeacherStatus teacherStatus);

    void getTeacherStatusError();
}
