/*
 * Shows a search screen whose four tabs each hold an order-list fragment, and passes the typed
 * keyword to all four. initView binds the views, fills the tab titles, then builds the fragments
 * with an empty keyword. Each search tap with non-empty text rebuilds the whole set of fragments
 * with the new keyword and attaches a fresh adapter to the pager. The titles list, the fragments
 * list and the keyword field are shared state between these steps.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.order;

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

public class OrderSearchActivity2 extends BaseActivity implements View.OnClickListener {
    private ZTabLayoutDIY tabLayout;
    private NoScrollViewPager viewPager;
    //导航栏title
    public List<ChannelBean> titles = new ArrayList<>();
    /**
     * Holds the four pages in the order the titles are shown; created on first use and cleared and
     * refilled on every later rebuild.
     */
    private List<Fragment> fragments;
    private TextView cancelButton;

    private ImageView backButton;
    private EditText searchEdit;
    private ImageView searchImage;

    /**
     * Starts empty, so the first set of fragments is built with an empty string as its keyword.
     */
    private String keyword = "";

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        searchEdit = findViewById(R.id.edittext_found);
        searchImage = findViewById(R.id.search_img);
        searchImage.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        // Tab titles are set before initFragments binds the pager. Titles and fragments match by
        // index, so their order (待完成, 已完成, 已失效, 补充回答) must be kept in step with initFragments.
        initTabs();
        initFragments();
    }

    /**
     * Clears the list first so that a repeated call does not append a second set of four titles.
     */
    private void initTabs() {
        titles.clear();
        ChannelBean channelBean = new ChannelBean();
        channelBean.setTabName("待完成");
        titles.add(channelBean);
        ChannelBean channelBean2 = new ChannelBean();
        channelBean2.setTabName("已完成");
        titles.add(channelBean2);
        ChannelBean channelBean3 = new ChannelBean();
        channelBean3.setTabName("已失效");
        titles.add(channelBean3);
        ChannelBean channelBean4 = new ChannelBean();
        channelBean4.setTabName("补充回答");
        titles.add(channelBean4);
        tabLayout.setDataList(titles);
    }

    /**
     * Each call makes four new fragment instances rather than updating the old ones, so a search
     * restarts every tab's list from scratch.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // The keyword reaches each fragment through its newInstance factory, which stores it in
        // the fragment arguments under "tagId".
        Fragment notCompleteFragment = NotCompleteFragment.newInstance(keyword);
        fragments.add(notCompleteFragment);
        Fragment completeFragment = CompleteFragment.newInstance(keyword);
        fragments.add(completeFragment);
        Fragment invalidFragment = InvalidFragment.newInstance(keyword);
        fragments.add(invalidFragment);
        Fragment supplementFragment = SupplementFragment.newInstance(keyword);
        fragments.add(supplementFragment);
        // A new adapter replaces any previous one, and it must be set on the pager before
        // setupWithViewPager so the tab layout is bound to the current pages.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_search2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and cancel behave the same way: both just close the screen through
            // onBackPressed.
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_cancle:
                onBackPressed();
                break;
            case R.id.search_img:
                // The field is overwritten before the check, so on empty input it becomes empty
                // while the fragments already shown keep the keyword they were built with.
                keyword = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入搜索内容");
                    return;
                }
                initFragments();
                break;
        }
    }
}
