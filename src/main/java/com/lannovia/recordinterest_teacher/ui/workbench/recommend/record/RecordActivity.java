/*
 * Hosts two tabbed pages, online recommendations and VIP cards, in a CustomViewpager under a
 * ZTabLayout. initView finds the views, wires the back button to onBackPressed, then builds the
 * tab labels and the fragment list. initFragments hands the fragments to a FragmentAdapter and
 * links the tab layout to the pager. Both fragments receive the pager so each can register its own
 * root view for its page.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.record;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest_teacher.widget.viewpager.CustomViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录
 */
public class RecordActivity extends BaseActivity {

    private ImageView backButton;
    private ZTabLayout tabLayout;
    private CustomViewpager viewPager;

    private List<Fragment> fragments;
    private List<ChannelBean> tabItems = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_record;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.btn_back);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Tab order (线上推荐, VIP卡) must match the fragment order in initFragments, or labels point at
        // the wrong pages.
        initTabs();
        initFragments();
    }


    /**
     * Clearing first keeps a repeated call at exactly two labels instead of four.
     */
    private void initTabs() {
        tabItems.clear();
        ChannelBean tab1 = new ChannelBean();
        tab1.setTabName("线上推荐");
        tabItems.add(tab1);

        ChannelBean tab2 = new ChannelBean();
        tab2.setTabName("VIP卡");
        tabItems.add(tab2);

        tabLayout.setDataList(tabItems);
    }

    /**
     * The list is created on the first call and cleared on later ones, so each call yields exactly
     * two pages.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // Both pages get "0" as their tagId argument.
        Fragment fragment1 = OnLineFragment.newInstance(viewPager, "0");
        fragments.add(fragment1);

        Fragment fragment2 = VIPCardFragment.newInstance(viewPager, "0");
        fragments.add(fragment2);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The labels were already handed to the tab layout by initTabs; this links them to the
        // pager that now has its adapter.
        tabLayout.setupWithViewPager(viewPager);
    }


}
