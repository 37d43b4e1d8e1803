/*
 * Opens the main screen, switches to its second tab, and checks the workbench fragment found under
 * the "workbench" tag. The test waits for the likes counter and the circle list to load. It then
 * taps each entry in turn and compares the started screen with the class at the same index of two
 * parallel arrays.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.ui.mine.MyCardActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.allcomments.AllcommentsActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.MyCircleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The workbench tab: its counters and lists, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchFragmentTest {

    @Test
    public void showsStatsAndListsAndOpensItsScreens() {
        Screens.teacher();
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        Screens.tap(tabs.getTabWidget().getChildAt(1));
        View view = main.getSupportFragmentManager().findFragmentByTag("workbench").getView();
        RecyclerView circles = view.findViewById(R.id.rv_manage);
        // Waits on both values, because the counter and the circle list arrive separately: one
        // like and one circle row.
        TestBackend.await(() -> "1".equals(Screens.text(view, R.id.tv_likes)) && circles.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.linear_two).getVisibility());

        // entries[i] must start screens[i], so both arrays need the same length and order.
        int[] entries = {R.id.linear_mycircle, R.id.titleBar_left, R.id.linear_allcomments};
        Class<?>[] screens = {MyCircleActivity.class, MyCardActivity.class, AllcommentsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Screens.tap(view.findViewById(entries[i]));
            Intent next = Screens.next(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the circle entry is checked for extras, uid "1" and type "0".
            if (i == 0) {
                assertEquals("1", next.getStringExtra("uid"));
                assertEquals("0", next.getStringExtra("type"));
            }
        }
    }
}
