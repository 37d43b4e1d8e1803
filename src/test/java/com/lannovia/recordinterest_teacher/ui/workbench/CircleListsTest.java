/*
 * Checks several workbench lists against the seeded backend data after Screens.teacher sets up the
 * teacher session: managed circles, all comments with reply and delete, and my circle's course and
 * document tabs. Each list is read through Screens.row after awaiting a count of 2, with row 1 as
 * the item checked. tab switches the ViewPager, then looks the fragment up by type among
 * everything the fragment manager holds. The course test also logs into IM before opening a
 * course, and the document test first posts a document through the backend API.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.workbench.allcomments.AllcommentsActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.managecircle.ManageCircleActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.MyCircleActivity;
import com.lannovia.recordinterest_teacher.ui.chat.ChatScreens;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CourseFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CourseManageActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CoursePlayActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.document.FileDisplayActivityV2;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.document.FileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Managed circles, all comments on my topics, my circle's course and document tabs, course management. */
@RunWith(RobolectricTestRunner.class)
public class CircleListsTest {

    @Before
    public void setUp() {
        Screens.teacher();
    }

    @Test
    public void managedCircleOpensAsManager() {
        ManageCircleActivity screen = Screens.start(ManageCircleActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        View row = Screens.row(list, 1);
        assertEquals("王老师数学圈", Screens.text(row, R.id.tv_title));
        Screens.tap(row);
        Intent circle = Screens.next(screen);
        assertEquals(MyCircleActivity.class.getName(), circle.getComponent().getClassName());
        // The managed circle opens MyCircleActivity with type "2" and uid "1"; the course and
        // document tests open the same screen with type "0".
        assertEquals("2", circle.getStringExtra("type"));
        assertEquals("1", circle.getStringExtra("uid"));
    }

    @Test
    public void commentIsRepliedToAndDeleted() {
        AllcommentsActivity screen = Screens.start(AllcommentsActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        View row = Screens.row(list, 1);
        assertEquals("讲得好", Screens.text(row, R.id.info));

        // The reply is started from the row's content area.
        row.findViewById(R.id.layout_content).performClick();
        Screens.comment("谢谢");
        TestBackend.await(() -> Screens.record("comments", c -> "谢谢".equals(Screens.str(c, "info"))) != null);
        // The stored reply carries pid "1".
        assertEquals("1", Screens.str(Screens.record("comments", c -> "谢谢".equals(Screens.str(c, "info"))), "pid"));

        // The row is fetched again after the reply, so the click lands on the view now bound at
        // position 1.
        Screens.row(list, 1).findViewById(R.id.tv_delete).performClick();
        // Deletion is checked first on the backend, where the original comment's record
        // disappears.
        TestBackend.await(() -> Screens.record("comments", c -> "讲得好".equals(Screens.str(c, "info"))) == null);
        // the row leaves the list once the app has the server's answer
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** The list of my circle's tab at that page, once the tab is shown. */
    private static RecyclerView tab(MyCircleActivity circle, int page, Class<? extends Fragment> type) {
        ((android.support.v4.view.ViewPager) circle.findViewById(R.id.viewpager_layout)).setCurrentItem(page);
        TestBackend.await(() -> true);
        Fragment tab = null;
        // The last fragment of the wanted type wins; if none matches, tab stays null and getView
        // throws a NullPointerException.
        for (Fragment f : circle.getSupportFragmentManager().getFragments()) {
            tab = type.isInstance(f) ? f : tab;
        }
        return tab.getView().findViewById(R.id.xrecyclerview_base);
    }

    @Test
    public void courseTabOpensTheCourseAndCourseManagementListsIt() {
        MyCircleActivity circle = Screens.start(MyCircleActivity.class, new Intent().putExtra("uid", "1").putExtra("type", "0"));
        // Page 2 of the pager holds the course tab.
        RecyclerView list = tab(circle, 2, CourseFragment.class);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("二次函数专题", Screens.text(Screens.row(list, 1), R.id.course_title));
        // opening it needs the IM log-in the log-in screen makes
        ChatScreens.loginTeacher();
        Screens.tap(Screens.row(list, 1));
        // Opening the course starts the next screen asynchronously, so this waits with peek before
        // Screens.next takes the intent.
        TestBackend.await(() -> org.robolectric.Shadows.shadowOf(circle).peekNextStartedActivity() != null);
        CoursePlayActivity screen = Screens.start(CoursePlayActivity.class, Screens.next(circle));
        TestBackend.await(() -> "二次函数专题".equals(Screens.text(screen.getWindow().getDecorView(), R.id.tv_course_name)));
        assertEquals("王老师", Screens.text(screen.getWindow().getDecorView(), R.id.course_username));

        // course management: published, nothing disabled
        CourseManageActivity manage = Screens.start(CourseManageActivity.class, new Intent());
        // The first fragment in the manager holds the published list.
        RecyclerView published = manage.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xrecyclerview_base);
        TestBackend.await(() -> published.getAdapter().getItemCount() == 2);
        assertEquals("二次函数专题", Screens.text(Screens.row(published, 1), R.id.course_title));
    }

    @Test
    public void documentTabOpensTheDocument() {
        // The document is posted to circle 1 before the circle screen loads, so it appears among
        // the two rows of the document tab.
        Screens.post("teacher/saveDynamic", "info", "讲义", "gid", "1", "file", "jiangyi.pdf", "filename", "讲义.pdf",
                "filesize", "2048", "filetype", "pdf");
        MyCircleActivity circle = Screens.start(MyCircleActivity.class, new Intent().putExtra("uid", "1").putExtra("type", "0"));
        RecyclerView list = tab(circle, 3, FileFragment.class);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        View row = Screens.row(list, 1);
        // The 2048-byte size shows as 2KB in the list, and the document screen shows the same size
        // after the file type and two spaces.
        assertEquals("2KB", Screens.text(row, R.id.tv_document_size));
        Screens.tap(row);
        Intent open = Screens.next(circle);
        assertEquals(FileDisplayActivityV2.class.getName(), open.getComponent().getClassName());
        FileDisplayActivityV2 document = Screens.start(FileDisplayActivityV2.class, open);
        assertEquals("讲义.pdf", Screens.text(document.getWindow().getDecorView(), R.id.tv_document_name));
        assertEquals("pdf  2KB", Screens.text(document.getWindow().getDecorView(), R.id.tv_document_size));
    }
}
