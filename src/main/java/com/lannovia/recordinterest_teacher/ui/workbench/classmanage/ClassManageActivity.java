/*
 * Shows the small-class management screen: a header with two figures above a two-tab pager of
 * course lists. initPresenter asks CourseDetailPresenter for the home summary with the app token,
 * and getDetailSuccess writes its zhibo and zanshang values into the two text views. initView
 * finds the views, fills the titles, then builds one CourseManageFragment per tab, type "2" for 回放
 * and "3" for 已禁用, and binds them to the TabLayout through FragmentAdapter. Tab selection changes
 * restyle each tab's custom view, and the presenter is detached in onDestroy.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.model.bean.CourseHomeInfo;
import com.lannovia.recordinterest_teacher.presenter.CourseDetailPresenter;
import com.lannovia.recordinterest_teacher.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 小课管理
 */
public class ClassManageActivity extends BaseActivity implements DetailCallback<CourseHomeInfo> {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Created on first use and cleared on later calls, so running initFragments again replaces the
     * pages instead of appending to them.
     */
    private List<Fragment> fragments;
    private AutoLinearLayout startLayout;
    private TextView zhiboView;
    private TextView zanshangView;
    private CourseDetailPresenter presenter;

    @Override
    public int initLayout() {
        return R.layout.activity_classmanage;
    }

    @Override
    public void initPresenter() {
        // The summary request starts as soon as the presenter exists; its answer arrives through
        // getDetailSuccess or getDetailError.
        presenter = new CourseDetailPresenter(this);
        presenter.loadCourseHome(MyApplication.getInstance().getToken());
    }

    @Override
    public void initView() {
        showTitleView("小课管理");

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        startLayout = findViewById(R.id.linear_start);
        zhiboView = findViewById(R.id.tv_zhibo);
        zanshangView = findViewById(R.id.tv_zanshang);

        // Order matters. The tab loop in initFragments reads tabTitles by index, so the titles must
        // exist before the fragments and tabs are built.
        initTabs();
        initFragments();
    }

    /**
     * Fills the tab titles. initFragments labels tab i with tabTitles.get(i), so this list must keep
     * the same order and length as the fragments added there.
     */
    private void initTabs() {
        tabTitles.clear();

        // 加载条目
        tabTitles.add("回放");
        tabTitles.add("已禁用");

    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // The cast holds because CourseManageFragment extends HeaderViewPagerFragment. The first
        // argument is the list type the fragment sends to its presenter; tagId, gid and keys are
        // passed empty, so an empty keys value goes with every request.
        HeaderViewPagerFragment fragment_1 = (HeaderViewPagerFragment) CourseManageFragment.newInstance("2", "", "", "");
        fragments.add(fragment_1);

        Fragment fragment_2 = CourseManageFragment.newInstance("3", "", "", "");
        fragments.add(fragment_2);


        // One adapter page per fragment, in list order; setupWithViewPager then creates the tabs
        // from the adapter, so getCount() here is the two fragments added above.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets the tab_item layout first, because styleTab and the title line below both
        // look up tab_text inside the custom view.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);

            // The listener is attached only after setupWithViewPager has already selected tab 0,
            // so it never sees that first selection; tab 0 is styled by hand here. Other tabs keep
            // tab_item's own look until they are first unselected.
            if (i == 0) {
                styleTab(tab, true, "#e36b61", R.drawable.circle40_slide_e36b61_white);
            }

            ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setText(tabTitles.get(i));
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                styleTab(tab, true, "#e36b61", R.drawable.circle40_slide_e36b61_white);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(tab, false, "#8e8e8e", R.color.color_fafafa);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Selected tabs get red text on a rounded outline drawable, unselected ones grey text on the
     * fafafa colour; setBackgroundResource accepts either a drawable or a colour resource, so both
     * calls use the same parameter.
     */
    private void styleTab(TabLayout.Tab tab, boolean selected, String textColor, int background) {
        TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
        textView.setSelected(selected);
        textView.setTextColor(Color.parseColor(textColor));
        textView.setBackgroundResource(background);
    }

    /**
     * Presenter callback for loadCourseHome; fills the two header figures shown above the tabs.
     */
    @Override
    public void getDetailSuccess(CourseHomeInfo bean) {
        zhiboView.setText(bean.getZhibo());
        zanshangView.setText(bean.getZanshang());
    }

    @Override
    public void getDetailError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }
}
