/*
 * Runs the recommendation dashboard: four header counters and a paged list of recommended groups,
 * with buttons leading to search, recommender, VIP application and record screens. The header
 * loads in two steps: initPresenter asks homePresenter to check the user, getDetailSuccess stores
 * the level and asks checkUserPresenter for the home data, and getDataSuccess fills the counters.
 * The group list is loaded through groupPresenter on every onResume and on pull-refresh or
 * load-more, and the PagedDataView callbacks write into the groups list shared with the adapter.
 * All three presenters are detached in onDestroy.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CheckRecommendUser;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendGroupInfo;
import com.lannovia.recordinterest_teacher.model.bean.RecommendHomeInfo;
import com.lannovia.recordinterest_teacher.presenter.MyRecommendGroupPresenter;
import com.lannovia.recordinterest_teacher.presenter.RecommendHomePresenter;
import com.lannovia.recordinterest_teacher.presenter.RecommendHomePresenter2;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.applyvip.ApplyVipActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.recommenduser.RecommenderActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.record.RecordActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.search.SearchRecommendActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendActivity extends BaseActivity implements View.OnClickListener, DetailCallback<CheckRecommendUser>
        , PagedDataView<MyRecommendGroupInfo>, ListDataCallback<RecommendHomeInfo> {
    private XRecyclerView recyclerView;
    private AutoRelativeLayout recommenderLayout, vipLayout;
    private TextView addButton;

    private TextView onlineNumText;
    private TextView myOnlineNumText;
    private TextView cardNumText;
    private TextView useNumText;

    private AutoLinearLayout firstLevelLayout;
    private AutoLinearLayout secondLevelLayout;
    private TextView onlineText;

    /**
     * A single field reused by every navigation action; each action overwrites it just before
     * startActivity.
     */
    private Intent intent;

    private MyRecommendAdapter adapter;
    private List<MyRecommendGroupInfo> groups = new ArrayList<>();
    private RecommendHomePresenter checkUserPresenter;
    private MyRecommendGroupPresenter groupPresenter;
    private RecommendHomePresenter2 homePresenter;
    /**
     * One-based page index shared by refresh, load-more and onResume, and stepped back when a load
     * fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Set only in getDetailSuccess, from the user check result.
     */
    private String userLevel = "";

    @Override
    public void initPresenter() {
        checkUserPresenter = new RecommendHomePresenter(this);
        groupPresenter = new MyRecommendGroupPresenter(this);
        homePresenter = new RecommendHomePresenter2(this);

        // The loading dialog stays up until a detail callback dismisses it; onResume shows it
        // again for the list request.
        showLoadingDialog();
        homePresenter.checkRecommendUser(MyApplication.getInstance().getToken());
    }

    @Override
    public void initView() {
        showTitleView("我的推荐");
        setTitleRightText("推荐记录");
        setTitleRightTextColor(Color.parseColor("#E36B61"));
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(MyRecommendActivity.this, RecordActivity.class);
                startActivity(intent);
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recommenderLayout = findViewById(R.id.relative_recommender);
        vipLayout = findViewById(R.id.relative_vip);
        addButton = findViewById(R.id.btn_add);
        onlineNumText = findViewById(R.id.tv_onlineNum);
        myOnlineNumText = findViewById(R.id.tv_myOnlineNum);
        cardNumText = findViewById(R.id.tv_cardNum);
        useNumText = findViewById(R.id.tv_useNum);
        firstLevelLayout = findViewById(R.id.linear_yiji);
        secondLevelLayout = findViewById(R.id.linear_erji);
        onlineText = findViewById(R.id.tv_online);
        recommenderLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);

        adapter = new MyRecommendAdapter(groups);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-refresh starts over at page 1, and load-more asks for the next page.
                pageNum = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadPage();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyRecommendGroupInfo>() {
            @Override
            public void onItemClick(View itemView, int position, MyRecommendGroupInfo data) {
                // The group's uid is sent to the subscribe screen under the key "gid".
                startActivity(new Intent(MyRecommendActivity.this, SubscibeActivity.class).putExtra("gid", data.getUid()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView starts no list request, so the first load happens here. The list is then
        // reloaded from page 1 every time the screen returns to the front, and the no-more flag is
        // cleared so load-more works again.
        showLoadingDialog();
        pageNum = 1;
        recyclerView.setNoMore(false);
        loadPage();
    }

    private void loadPage() {
        groupPresenter.loadMyRecommendGroups(MyApplication.getInstance().getToken(), pageNum, pageSize);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_recommend;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                intent = new Intent(this, SearchRecommendActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_recommender:
                intent = new Intent(this, RecommenderActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_vip:
                intent = new Intent(this, ApplyVipActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the first element of the list is read, and its four values are set on the four counters
     * as they are.
     */
    @Override
    public void getDataSuccess(List<RecommendHomeInfo> dataList) {
        dismissDialog();
        RecommendHomeInfo data = dataList.get(0);
        onlineNumText.setText(data.getOnlineNum());
        myOnlineNumText.setText(data.getMyOnlineNum());
        cardNumText.setText(data.getCardNum());
        useNumText.setText(data.getUseNum());
    }

    @Override
    public void getDataError() {
        dismissDialog();
    }

    @Override
    public void refreshData(List<MyRecommendGroupInfo> dataList) {
        // Replaces the whole group list; upLoadData below appends instead and leaves the dialog
        // alone.
        dismissDialog();
        groups.clear();
        groups.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<MyRecommendGroupInfo> dataList) {
        groups.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Rolls back the failed page so the next load-more requests it again: a failed page 2 sets
        // pageNum to 1, and the next scroll asks for 2. Page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Stops only the refresh indicator, and groups is not cleared, so any rows already shown
        // stay on screen.
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenters were all given this activity when they were built, and here each one is
        // detached from it.
        checkUserPresenter.detachView(this);
        groupPresenter.detachView(this);
        homePresenter.detachView(this);
    }

    @Override
    public void getDetailSuccess(CheckRecommendUser data) {
        dismissDialog();
        userLevel = data.getRecommendUserLevel();
        // This second request is sent only after the user check succeeds, so if the check fails
        // the header counters are never filled.
        checkUserPresenter.loadRecommendHome(MyApplication.getInstance().getToken());
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }
}
