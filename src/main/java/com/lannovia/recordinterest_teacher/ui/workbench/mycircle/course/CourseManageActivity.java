/*
 * Hosts two course-management pages behind a tab bar, one page for each status code. initView
 * builds the tab titles, and then initFragments builds matching CourseManageFragment pages in the
 * same order, so tab i and page i refer to the same code. Finally initFragments links the tab
 * layout to the pager.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course;

import android.support.v4.app.Fragment;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.classmanage.CourseManageFragment;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayoutDIY;
import com.lannovia.recordinterest_teacher.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子管理-课程管理
 */
public class CourseManageActivity extends BaseActivity {
  private ZTabLayoutDIY tabLayout;

  private NoScrollViewPager viewPager;

  private List<Fragment> fragments;
  public List<ChannelBean> titles = new ArrayList<>();

  @Override
  public int initLayout() {
    return R.layout.activity_course_v2;
  }

  @Override
  public void initView() {

    showTitleView("小课管理");
    titles.clear();
    ChannelBean channelBean1 = new ChannelBean();
    channelBean1.setTabName("已发布");
    // Each tab's tabUrl holds the status code that the page at the same index receives.
    channelBean1.setTabUrl("2");
    titles.add(channelBean1);
    ChannelBean channelBean2 = new ChannelBean();
    channelBean2.setTabName("已禁用");
    channelBean2.setTabUrl("3");
    titles.add(channelBean2);

    tabLayout = findViewById(R.id.tab_layout);
    tabLayout.setDataList(titles);
    viewPager = findViewById(R.id.viewpager_layout);
    initFragments();
  }
  private void initFragments() {
    // Reuses the list if it already exists and clears it, so repeated calls do not duplicate
    // pages.
    if (fragments == null) {
      fragments = new ArrayList<>();
    } else {
      fragments.clear();
    }

    // Code "2" matches the first tab, and "3" below matches the second.
    Fragment fragment1 = CourseManageFragment.newInstance("2", "","","");
    fragments.add(fragment1);

    Fragment fragment2 = CourseManageFragment.newInstance("3", "","","");
    fragments.add(fragment2);

    FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(fragmentAdapter);
    // Called after setAdapter so the tab layout sees the pager's pages.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public void initPresenter() {

  }
}
