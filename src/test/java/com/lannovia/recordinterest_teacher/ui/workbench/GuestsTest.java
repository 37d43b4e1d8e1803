/*
 * Checks the guest screens against TestBackend, with the teacher set up through Screens before
 * each test. JiabinActivity returns the picked teacher as its activity result and passes its type
 * on to the search screen. JiabinSearchActivity searches by name and records an invitation in the
 * backend. rowOf finds rows by name, skipping position 0.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.model.bean.GuestsInfo;
import com.lannovia.recordinterest_teacher.ui.workbench.jiabin.JiabinActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.jiabin.JiabinSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a guest from the list, and searching for one to invite to my circle. */
@RunWith(RobolectricTestRunner.class)
public class GuestsTest {

    @Before
    public void setUp() {
        Screens.teacher();
    }

    /** The row of the list that shows this teacher. */
    private static View rowOf(RecyclerView list, String name) {
        // Starts at 1 because position 0 is not a teacher row; in the search test a single match
        // gives a count of 2.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if (name.equals(Screens.text(row, R.id.text_name))) {
                return row;
            }
        }
        // Fails with the missing name rather than returning null and failing later on a null row.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void guestIsPickedFromTheList() {
        JiabinActivity screen = Screens.start(JiabinActivity.class, new Intent().putExtra("type", "2"));
        RecyclerView list = screen.findViewById(R.id.recycler_jiabin);
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 3);
        View row = rowOf(list, "李老师");
        assertEquals("邀请", Screens.text(row, R.id.tv_status));
        row.findViewById(R.id.tv_status).performClick();
        // Tapping a row's status finishes the picker with RESULT_OK and the GuestsInfo of uid "3"
        // under guestsInfo.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("3", ((GuestsInfo) shadowOf(screen).getResultIntent().getSerializableExtra("guestsInfo")).getUid());

        Screens.click(screen, R.id.relative_add);
        Intent search = Screens.next(screen);
        assertEquals(JiabinSearchActivity.class.getName(), search.getComponent().getClassName());
        // The type "2" given to the list screen is passed on unchanged to the search screen.
        assertEquals("2", search.getStringExtra("type"));
    }

    @Test
    public void searchedGuestIsInvitedToMyCircle() {
        JiabinSearchActivity screen = Screens.start(JiabinSearchActivity.class, new Intent().putExtra("type", "1"));
        Screens.click(screen, R.id.iv_search);
        // An empty search box stops at this toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_search)).setText("李");
        Screens.click(screen, R.id.iv_search);
        RecyclerView list = screen.findViewById(R.id.xrecyclerview_base);
        // One match for the name, plus the item at position 0, gives a count of 2.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        rowOf(list, "李老师").findViewById(R.id.tv_status).performClick();
        // The screen finishing marks the end of the invite request; the backend's invitations
        // collection must then hold a record for uid "3".
        TestBackend.await(screen::isFinishing);
        assertTrue(Screens.record("invitations", i -> "3".equals(Screens.str(i, "uid"))) != null);
    }

    @Test
    public void aNewGuestSearchLoadsItsNextPage() {
        Screens.elevenMoreTeachers();
        // The paging check is shared with RecommendTest through Screens, here run on the guest
        // search.
        Screens.newSearchLoadsItsNextPage(Screens.start(JiabinSearchActivity.class, new Intent().putExtra("type", "1")), "李");
    }
}
