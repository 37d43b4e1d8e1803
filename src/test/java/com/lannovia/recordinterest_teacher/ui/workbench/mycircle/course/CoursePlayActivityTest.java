/*
 * Starts the course player for course 1 in group 1 after resetting the backend with a chosen
 * release status and a video path on the first course. Status "2" is expected to play the video
 * and show the intro and discussion tabs. Status "6" is expected to hide the player and show the
 * ended tip. Each test logs a teacher into chat through ChatScreens and logs out in tearDown, so
 * no session carries into the next test.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.chat.ChatScreens;
import com.lannovia.recordinterest_teacher.ui.chat.ChatInputCourseDiscuss;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Play a course: the player gets the course video, the intro and discussion tabs are there, the
 * discussion shows the circle's teachers and refuses an empty message.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayActivityTest {

    /**
     * Sets release_status and course_url on the first seeded course, then logs the teacher in
     * after the reset.
     */
    private void start(String releaseStatus) {
        TestBackend.restart(data -> {
            JsonObject course = data.getAsJsonArray("courses").get(0).getAsJsonObject();
            course.addProperty("release_status", releaseStatus);
            course.addProperty("course_url", "video/1.mp4");
        });
        ChatScreens.loginTeacher();
    }

    @After
    public void tearDown() {
        ChatScreens.logout();
    }

    @Test
    public void playsTheVideoWithIntroAndDiscussion() {
        start("2");
        Intent intent = new Intent().putExtra("groupId", "1").putExtra("courseId", "1");
        CoursePlayActivity activity = Robolectric.buildActivity(CoursePlayActivity.class, intent).setup().get();
        SuperPlayerView player = activity.findViewById(R.id.superVodPlayerView);
        // Loading is asynchronous, so the test waits until the player reports play state 1.
        TestBackend.await(() -> player.getPlayState() == 1);
        assertEquals(View.VISIBLE, player.getVisibility());

        ViewPager pager = activity.findViewById(R.id.viewpager_layout);
        // Two pages: the intro at index 0 and the discussion at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Idles the main looper so the page switch and the discussion setup run.
        shadowOf(Looper.getMainLooper()).idle();
        // the discussion's teacher bar: the circle's two teachers
        TextView teachers = activity.findViewById(R.id.tv_teachertip);
        TestBackend.await(() -> "2位导师在线".equals(teachers.getText().toString()));
        // The second header is shown because two teachers are online.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_header2).getVisibility());
        ChatInputCourseDiscuss input = activity.findViewById(R.id.input_panel);
        // Text of spaces only counts as empty.
        input.setText("  ");
        input.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("聊天内容为空", ShadowToast.getTextOfLatestToast());
        // The refused text stays in the input rather than being cleared.
        assertEquals("  ", input.getText().toString());
    }

    @Test
    public void showsThatTheLiveHasEnded() {
        start("6");
        Intent intent = new Intent().putExtra("groupId", "1").putExtra("courseId", "1");
        CoursePlayActivity activity = Robolectric.buildActivity(CoursePlayActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.tv_coursebegintimetip);
        // The tip is filled once the course loads, so the test waits on its prefix.
        TestBackend.await(() -> tip.getText().toString().startsWith("直播已结束"));
        assertEquals(View.GONE, activity.findViewById(R.id.superVodPlayerView).getVisibility());
    }
}
