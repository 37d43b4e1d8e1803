/*
 * Shows the teacher's own recommenders in a paged, swipe-to-delete list and opens
 * AddRecommenderActivity to invite more. MyRecommendUserPresenter loads pages through the
 * PagedDataView callbacks, with the same paging rules as the search screen. ClassStatusPresenter
 * deletes one recommender and answers through reqSuccess or reqError. Deleted rows are removed
 * locally from recommenders rather than by reloading the list.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.recommenduser;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.MyRecommendUserPresenter;
import com.lannovia.recordinterest_teacher.presenter.ClassStatusPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendUserInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * description：我的推荐员
 */
public class RecommenderActivity extends BaseActivity implements PagedDataView<MyRecommendUserInfo>, RequestCallback {

    private XRecyclerView recyclerView;
    private RecommenderAdapter adapter;
    private MyRecommendUserPresenter recommendPresenter;
    private AutoLinearLayout addLayout;
    private ClassStatusPresenter deletePresenter;
    /**
     * The same instance is handed to the adapter and only changed in place, so indexes into it
     * match the adapter's data positions.
     */
    private List<MyRecommendUserInfo> recommenders = new ArrayList<>();
    private int page = 1;
    private int pageSize = 10;

    @Override
    public int initLayout() {
        return R.layout.activity_recommender;
    }

    @Override
    public void initPresenter() {
        recommendPresenter = new MyRecommendUserPresenter(this);
        deletePresenter = new ClassStatusPresenter(this);

        showLoadingDialog();
        loadRecommenders();
    }

    @Override
    public void initView() {
        showTitleView("我的推荐员");

        recyclerView = findViewById(R.id.xrecyclerview_base);
        addLayout = findViewById(R.id.linear_add);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecommenderActivity.this, AddRecommenderActivity.class);
                startActivity(intent);
            }
        });

        adapter = new RecommenderAdapter(recommenders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadRecommenders();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; loadingError undoes it on failure.
                page += 1;
                loadRecommenders();
            }
        });

        adapter.setItemClickListener(new IonSlidingViewClickListener() {
            // Taps on a row's content do nothing; only the delete button acts.
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onDeleteBtnCilck(View view, int position) {
                // position arrives with the refresh header already subtracted by the adapter, so
                // it indexes recommenders directly; the first data row gives 0.
                MyRecommendUserInfo userInfo = recommenders.get(position);
                showLoadingDialog();
                // The list position travels with the request; reqSuccess reads an index back from
                // the response to remove the row.
                deletePresenter.deleteRecommendUser(MyApplication.getInstance().getToken(), Integer.parseInt(userInfo.getUid()), position);
            }
        });
    }

    private void loadRecommenders() {
        String token = MyApplication.getInstance().getToken();
        recommendPresenter.loadMyRecommendUsers(token, page, pageSize);
    }

    @Override
    public void refreshData(List<MyRecommendUserInfo> infoList) {
        dismissDialog();
        recommenders.clear();
        recommenders.addAll(infoList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<MyRecommendUserInfo> infoList) {
        recommenders.addAll(infoList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Keeps a retried load-more on the same page; page 1 stays 1.
        if (page > 1) {
            page--;
        }
        // Either kind of request may have failed, so both loading states are ended.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Unlike the search screen there is no empty view; the current list is left as it was.
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        // Stops further load-more requests once the presenter reports the last page.
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recommendPresenter.detachView(this);
        deletePresenter.detachView(this);
    }

    @Override
    public void reqSuccess(String response) {
        // Integer.parseInt returns a primitive int, so the remove call below picks
        // List.remove(int) and removes by index rather than searching for an equal Integer.
        dismissDialog();
        // 返回值为被删除条目的位置
        recommenders.remove(Integer.parseInt(response));
        // A full refresh rebinds the rows, so later delete taps compute positions against the
        // shortened list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqError() {
        // The row stays in the list, so the deletion can be tried again.
        dismissDialog();
    }
}
