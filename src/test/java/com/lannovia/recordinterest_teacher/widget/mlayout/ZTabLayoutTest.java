/*
 * Places a ZTabLayoutDIY above a ViewPager in a real activity and gives it three ChannelBean
 * titles and three empty fragments. setupWithViewPager links the two, and the test checks both
 * directions: tapping a tab moves the pager, and moving the pager recolours the tabs. The strip is
 * the layout's first child and holds one TextView per tab. The beans are kept by reference, so
 * renaming one and calling notifyTabsChanged rewrites that tab's text.
 */
package com.lannovia.recordinterest_teacher.widget.mlayout;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tab strip shows one tab per ChannelBean, switches the pager on a tap, follows the pager's
 * page, and shows changed titles after notifyTabsChanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZTabLayoutTest {

    @Test
    public void tabsAndPagerFollowEachOther() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ZTabLayoutDIY tabLayout = new ZTabLayoutDIY(activity);
        ViewPager pager = new ViewPager(activity);
        // The pager is given a unique id, because a ViewPager that hosts fragments needs one when
        // adding them to the fragment manager.
        pager.setId(View.generateViewId());
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        activity.setContentView(root);

        List<ChannelBean> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (String name : new String[]{"评论(3)", "赞(1)", "小课"}) {
            ChannelBean bean = new ChannelBean();
            bean.setTabName(name);
            titles.add(bean);
            fragments.add(new Fragment());
        }
        tabLayout.setDataList(titles);
        pager.setAdapter(new FragmentAdapter(activity.getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(pager);
        // Idling runs the pending layout and fragment work, so the tabs exist and the pager has
        // its pages before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        // The selected tab's text uses color_main_e36b61, and the others fall back to
        // color_333333.
        int selectedColor = ContextCompat.getColor(activity, R.color.color_main_e36b61);
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selectedColor, ((TextView) strip.getChildAt(2)).getCurrentTextColor());

        // A page change made in code, not by tapping, must also move the highlight: tab 1 takes
        // the selected colour and tab 2 loses it.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selectedColor, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.color_333333), ((TextView) strip.getChildAt(2)).getCurrentTextColor());

        // The bean is changed in place; notifyTabsChanged rereads the names into the existing
        // tabs.
        titles.get(0).setTabName("评论(4)");
        tabLayout.notifyTabsChanged();
        assertEquals("评论(4)", ((TextView) strip.getChildAt(0)).getText().toString());
    }
}
