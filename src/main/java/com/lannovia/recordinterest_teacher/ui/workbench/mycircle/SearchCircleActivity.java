/*
 * Search screen for circle content that shows its results in three tabs. initView reads the "uid"
 * and "type" extras and wires the buttons, so it has to run before any click can be handled.
 * Tapping the search icon with non-empty text shows the tab strip, rebuilds the three tab labels
 * and builds three fragments that each get the query. They are then bound to the ViewPager through
 * a new HeaderFragmentAdapter. The back and cancel buttons both just call onBackPressed.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.answer.QuestionFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CourseFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.topic.AutoTopIcFragment;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleActivity extends VideoActivity implements View.OnClickListener {
    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    private List<HeaderViewPagerFragment> fragments;
    private List<ChannelBean> tabItems = new ArrayList<>();

    private ImageView btnSearch;
    private TextView btnCancel;
    private EditText editFound;
    private ImageView btnBack;

    /**
     * Both extras may be null if the launching intent left them out; they are only forwarded to
     * the result fragments.
     */
    private String type;
    private String userId;

    /**
     * Left empty because this screen loads nothing itself; each result fragment does its own
     * querying.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("uid");
        type = getIntent().getStringExtra("type");
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        editFound = findViewById(R.id.edittext_found);
        btnSearch = findViewById(R.id.search_img);
        btnSearch.setOnClickListener(this);
        btnCancel = findViewById(R.id.btn_cancle);
        btnCancel.setOnClickListener(this);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_seacher_circle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.search_img:
                String key = editFound.getText().toString();
                // An empty query returns before the tabs are touched, so the tab strip and pager
                // keep whatever they showed before.
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                tabLayout.setVisibility(View.VISIBLE);
                // Tabs are built before the fragments so label order matches page order: topics at
                // 0, questions at 1, courses at 2.
                initTabs();
                setupFragments(key);
                break;

            case R.id.btn_cancle:
                onBackPressed();
                break;
        }
    }

    private void initTabs() {
        // Cleared first so a repeated search still leaves exactly three labels instead of
        // appending another three.
        tabItems.clear();
        ChannelBean bean = new ChannelBean();
        bean.setTabName("话题");
        tabItems.add(bean);
        ChannelBean bean1 = new ChannelBean();
        bean1.setTabName("问答");
        tabItems.add(bean1);
        ChannelBean bean3 = new ChannelBean();
        bean3.setTabName("小课");
        tabItems.add(bean3);
        tabLayout.setDataList(tabItems);
    }

    private void setupFragments(String s) {
        // Created on the first search and then reused, cleared so each search holds only its own
        // three fragments.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        HeaderViewPagerFragment fragment1 = (HeaderViewPagerFragment) AutoTopIcFragment.newInstance(type, userId, s);
        fragments.add(fragment1);
        HeaderViewPagerFragment fragment2 = (HeaderViewPagerFragment) QuestionFragment.newInstance(type, userId, s);
        fragments.add(fragment2);

        // The course page is given two fixed leading arguments instead of type, followed by the
        // same userId and query as the other pages.
        HeaderViewPagerFragment fragment3 = (HeaderViewPagerFragment) CourseFragment.newInstance("4", "", userId, s);
        fragments.add(fragment3);
        // A fresh adapter per search makes the pager build new pages for the new query, and
        // setupWithViewPager is called after setAdapter so the tabs bind to that adapter.
        HeaderFragmentAdapter fragmentAdapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    // Photo-crop option of PicSingleSelectActivity, switched off on this screen
    @Override
    protected boolean needsCrop() {
        return false;
    }

}
