/*
 * Shows a paged list of users from LikeMePresenter, either those who like the teacher or those
 * subscribed, chosen by the "reqTag" extra. Pull to refresh resets page to 1 and load more raises
 * it; both go through loadData. getDataSuccess replaces the list for page 1 or appends for later
 * pages and shows the total count above it. Any load error closes the screen.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.LikeMeCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.LikeMeInfo;
import com.lannovia.recordinterest_teacher.model.bean.LikeMeUser;
import com.lannovia.recordinterest_teacher.presenter.LikeMePresenter;
import com.lannovia.recordinterest_teacher.utils.TextColorUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class LikeMeActivity extends BaseActivity implements LikeMeCallback {

    /**
     * Either "1" (liked list) or "2" (subscription records); any other value sets no title, and
     * loadData then sends nothing.
     */
    private String reqTag;

    private TextView countView;
    private XRecyclerView likeList;
    private LikeMeAdapter adapter;
    private AutoRelativeLayout emptyLayout;
    private LikeMePresenter presenter;

    /**
     * Page requested next: 1 on refresh, raised by one on each load more.
     */
    private int page = 1;
    /**
     * Sent unchanged with every request.
     */
    private String reqType = "13";
    /**
     * Backing list shared with the adapter; it changes only in getDataSuccess, each time followed
     * by notifyDataSetChanged.
     */
    private List<LikeMeUser> users = new ArrayList<>();

    @Override
    public void initPresenter() {
        presenter = new LikeMePresenter(this);
        showLoadingDialog();
        // loadData reads both presenter and reqTag, so it works only once initView has also set
        // reqTag.
        loadData();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_likeme;
    }

    @Override
    public void initView() {
        reqTag = getIntent().getStringExtra("reqTag");

        switch (reqTag){
            case "1":
                showTitleView("喜欢我的");
                break;
            case "2":
                showTitleView("订阅我的");
                break;
        }

        countView = findViewById(R.id.tv_count);
        likeList = findViewById(R.id.xrecycler_likeme);
        likeList.setLoadingMoreEnabled(true);
        likeList.setPullRefreshEnabled(true);
        likeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LikeMeAdapter(users);
        likeList.setAdapter(adapter);
        emptyLayout = findViewById(R.id.layout_empty);
        likeList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadData();
            }
        });
    }

    private void loadData(){
        switch (reqTag){
            case "1":
                presenter.loadLikeMeList(MyApplication.getInstance().getToken(), page, reqType);
                break;
            case "2":
                presenter.loadLikeMeRecords(MyApplication.getInstance().getToken(), page, reqType);
                break;
        }
    }

    @Override
    public void getDataSuccess(LikeMeInfo likeMeInfo, int pageNum) {
        dismissDialog();
        // Builds "全部用户N人" and passes the count with the main color to TextColorUtils.getNewString
        // for the text shown.
        countView.setText(TextColorUtils.getNewString("全部用户"+ likeMeInfo.getCount() +"人",
                likeMeInfo.getCount(), getResources().getColor(R.color.color_main_e36b61)));

        List<LikeMeUser> data = likeMeInfo.getList();
        // pageNum, not the page field, decides the branch. Example: page 3 with ten users appends
        // them; page 3 with none marks no more data; page 1 with users replaces the list; page 1
        // with none shows the empty layout.
        if (pageNum > 1) {
            if (data.size() > 0) {
                users.addAll(data);
                adapter.notifyDataSetChanged();
                likeList.loadMoreComplete();
            } else {
                likeList.setNoMore(true);
            }
        } else {
            if (data.size() > 0) {
                users.clear();
                users.addAll(data);
                adapter.notifyDataSetChanged();
                likeList.refreshComplete();
            } else {
                likeList.refreshComplete();
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getDataError() {
        dismissDialog();
        // A failure on any page, refresh or load more alike, leaves the screen.
        onBackPressed();
    }
}
