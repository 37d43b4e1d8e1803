/*
 * Home screen for question orders. It shows summary figures from QuestionOrderHomePresenter above
 * a pager of four order tabs. initPresenter starts loading the summary behind a loading dialog,
 * and getDetailSuccess or getDetailError closes it. initView builds the tab names and the
 * fragments in the same order, so tab i shows fragments.get(i). The header view pager is told
 * which fragment's list is scrolling, first for tab 0 and then on each page change. The loaded
 * summary is kept for the share button.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.presenter.QuestionOrderHomePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderHomeInfo;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayoutDIY;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPager;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 问答订单首页
 *
 */
public class OrderActivity extends BaseActivity implements DetailCallback<QuestionOrderHomeInfo> {

    private TextView numberText;  // 满意度
    private TextView answerText;  // 回答奖励
    private TextView attendText;  // 旁听奖励
    private XLHRatingBar ratingBar;  // 星级评价
    private TextView exceedText;  // 超过比例

    private ZTabLayoutDIY tabLayout;
    private ViewPager viewPager;
    private HeaderViewPager scrollableLayout;
    private List<ChannelBean> tabs = new ArrayList<>();
    /**
     * Built in initFragments. The page-change listener and initView index into it by page
     * position, so it must stay in step with tabs.
     */
    private List<HeaderViewPagerFragment> fragments;

    private QuestionOrderHomePresenter presenter;
    private View shareLayout;
    /**
     * Null until getDetailSuccess runs, and until then the share button does nothing.
     */
    private QuestionOrderHomeInfo info;  // 分享使用

    @Override
    public int initLayout() {
        return R.layout.activity_order;
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionOrderHomePresenter(this);
        // The dialog is closed by both getDetailSuccess and getDetailError, so every finished
        // request hides it.
        showLoadingDialog();
        presenter.loadOrderHome(MyApplication.getInstance().getToken());
    }

    @Override
    public void initView() {
        showTitleView("问答订单");
        // 搜索
        setTitleRightResource(R.drawable.sousuo_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon in the title bar opens OrderSearchActivity2.
                startActivity(new Intent(OrderActivity.this, OrderSearchActivity2.class));
            }
        });

        // 满意度
        numberText = findViewById(R.id.text_number);
        // 回答奖励
        answerText = findViewById(R.id.tv_answer);
        // 旁听奖励
        attendText = findViewById(R.id.tv_attend);
        // 星级评价
        ratingBar = findViewById(R.id.ratingBar);
        // 超过比例
        exceedText = findViewById(R.id.tv_exceed);

        tabLayout = findViewById(R.id.tab_layout);  // 订单状态标签
        viewPager = findViewById(R.id.viewpager_layout);
        scrollableLayout = findViewById(R.id.scrollableLayout);
        // Fills the tab names before initFragments links the tab layout to the pager, in the same
        // order as the fragments.
        initTabs();  // 填充显示待完成、已完成、已失效、补充回答
        initFragments();  // 各状态订单列表
        // initFragments must run first, since this reads the first entry of fragments.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));  // 初始化fragment
        // 分享
        shareLayout = findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the summary has loaded is ignored.
                if (info != null) {
                    ShareInfo shareInfo = info.getShare();
                    new ShareUtil(OrderActivity.this, shareInfo.getSharelink(),
                            shareInfo.getShareTitle(), shareInfo.getSharePic(), shareInfo.getShareContent(),
                            shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic()).showShareBoard(false);
                }
            }
        });
    }

    /**
     * 列名称初始化
     */
    private void initTabs() {
        // Clearing first means a repeat call rebuilds the four names instead of adding duplicates.
        tabs.clear();

        // 待完成
        ChannelBean channelBean1 = new ChannelBean();
        channelBean1.setTabName("待完成");
        tabs.add(channelBean1);
        // 已完成
        ChannelBean channelBean2 = new ChannelBean();
        channelBean2.setTabName("已完成");
        tabs.add(channelBean2);
        // 已失效
        ChannelBean channelBean3 = new ChannelBean();
        channelBean3.setTabName("已失效");
        tabs.add(channelBean3);
        // 补充回答
        ChannelBean channelBean4 = new ChannelBean();
        channelBean4.setTabName("补充回答");
        tabs.add(channelBean4);

        tabLayout.setDataList(tabs);
    }

    private void initFragments() {
        // A second call reuses and empties the list, so it holds exactly these four fragments
        // afterwards.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        HeaderViewPagerFragment fragment;
        // 未完成
        fragment = (HeaderViewPagerFragment) NotCompleteFragment.newInstance("");
        fragments.add(fragment);

        // 已完成
        fragment = (HeaderViewPagerFragment) CompleteFragment.newInstance("");
        fragments.add(fragment);

        // 已失效
        fragment = (HeaderViewPagerFragment) InvalidFragment.newInstance("");
        fragments.add(fragment);

        // 补充回答
        fragment = (HeaderViewPagerFragment) SupplementFragment.newInstance("");
        fragments.add(fragment);

        // The adapter takes the list in this order, so position 0 is the unfinished tab and
        // position 3 is the supplementary answer tab, matching the tab names.
        HeaderFragmentAdapter adapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change tells the header layout which tab's list is now the scrolling
                // content.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
    }

    @Override
    public void getDetailSuccess(QuestionOrderHomeInfo mBean) {
        info = mBean;
        dismissDialog();
        String num = info.getManyidu();
        // The last character of the getManyidu value is dropped before display. For example, "abc"
        // is shown as "ab".
        numberText.setText(num.substring(0, num.length() - 1));
        answerText.setText(mBean.getHuidaprice());
        attendText.setText(mBean.getPangtingprice());
        // The getStar string is parsed as an int to set the number of selected stars.
        ratingBar.setCountSelected(Integer.parseInt(info.getStar()));
        exceedText.setText(info.getChao());
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter once the activity is destroyed.
        presenter.detachView(this);
    }
}
