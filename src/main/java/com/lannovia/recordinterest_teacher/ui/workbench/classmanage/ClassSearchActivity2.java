/*
 * Offers a keyword search over four small-class categories, each shown as its own fragment in a
 * NoScrollViewPager under a ZTabLayoutDIY tab strip. initView wires the back, cancel and search
 * buttons, gives the tab strip its four ChannelBean titles, then builds the fragments with the
 * current keyword, which is empty at first. Each accepted search discards the fragment list and
 * builds new fragments and a new FragmentAdapter carrying the new keyword. initPresenter does
 * nothing here.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayoutDIY;
import com.lannovia.recordinterest_teacher.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 小课搜索
 */
public class ClassSearchActivity2 extends BaseActivity implements View.OnClickListener {
    private ZTabLayoutDIY tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Tab names in page order; the entry at index i names the fragment at index i in
     * initFragments.
     */
    public List<ChannelBean> titles = new ArrayList<>();

    private ImageView backButton;
    private EditText searchEdit;
    private ImageView searchButton;
    private TextView cancelButton;
    private String keyword = "";

    @Override
    public int initLayout() {
        return R.layout.activity_search2;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        searchEdit = findViewById(R.id.edittext_found);
        searchButton = findViewById(R.id.search_img);
        searchButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);

        // Titles have to be handed to tabLayout before initFragments binds it to the pager.
        initTabs();
        initFragments();
    }

    /**
     * Order is 草稿箱, 待开课, 回放, 邀请我的, matching DraftFragment, StayOpenFragment, PlaybackFragment and
     * InvitingFragment in initFragments.
     */
    private void initTabs() {
        titles.clear();

        // 加载条目
        ChannelBean item1 = new ChannelBean();
        item1.setTabName("草稿箱");
        titles.add(item1);

        ChannelBean item2 = new ChannelBean();
        item2.setTabName("待开课");
        titles.add(item2);

        ChannelBean item3 = new ChannelBean();
        item3.setTabName("回放");
        titles.add(item3);

        ChannelBean item4 = new ChannelBean();
        item4.setTabName("邀请我的");
        titles.add(item4);

        tabLayout.setDataList(titles);
    }

    /**
     * Clears and refills the same list, then sets a fresh adapter and rebinds the tab strip, so a
     * repeated call replaces all four pages.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // Each factory receives keyword as it stands at call time, so pages built earlier keep the
        // keyword they were created with.
        Fragment fragment_1 = DraftFragment.newInstance(keyword);
        fragments.add(fragment_1);

        Fragment fragment_2 = StayOpenFragment.newInstance(keyword);
        fragments.add(fragment_2);

        Fragment fragment_3 = PlaybackFragment.newInstance(keyword);
        fragments.add(fragment_3);

        Fragment fragment_4 = InvitingFragment.newInstance(keyword);
        fragments.add(fragment_4);


        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_cancle:
                onBackPressed();
                break;

            case R.id.search_img:
                // A non-empty keyword rebuilds every page; an empty one only shows a toast and
                // leaves the current pages in place.
                keyword = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入搜索内容");
                } else {
                    initFragments();
                }
                break;
        }
    }

}
