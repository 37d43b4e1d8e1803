/*
 * Passes a course's player model and detail data to whatever screen hosts the course player.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course;

import com.lannovia.recordinterest_teacher.model.bean.CourseDetail;
import com.tencent.liteav.demo.play.SuperPlayerModel;

public interface CourseProcessCallback {
    void process(SuperPlayerModel playerModel, CourseDetail courseDetail);
}
