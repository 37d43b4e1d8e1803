/*
 * Lets the user pick an expert circle from a paged list and returns it to the screen that started
 * this one. Pages of ten are fetched through SearchRecommendPresenter using the current
 * pageNumber; pull-to-refresh goes back to page 1 and load-more moves to the next page. The
 * presenter calls refreshData to replace the list or upLoadData to append to it. Tapping an item
 * sends its id, name and price back with RESULT_OK and then closes the screen.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.applyvip;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.SearchRecommendInfo;
import com.lannovia.recordinterest_teacher.presenter.SearchRecommendPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.jiabin.SearchRecommendAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  选择圈子
 */
public class ChoiceActivity extends BaseActivity implements PagedDataView<SearchRecommendInfo> {
    private XRecyclerView recyclerView;
    //适配器
    private SearchRecommendAdapter adapter;
    private List<SearchRecommendInfo> dataList = new ArrayList<>();
    private SearchRecommendPresenter presenter;

    /**
     * A 1-based page index: onRefresh resets it, onLoadMore advances it, and loadingError steps it
     * back after a failed later page.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initPresenter() {
        presenter = new SearchRecommendPresenter(this);
        showLoadingDialog();
        loadList();
    }

    @Override
    public void initView() {
        showTitleView("选择圈子");

        recyclerView = findViewById(R.id.xrecyclerview_base);
        //设置适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchRecommendAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                pageNumber += 1;
                loadList();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SearchRecommendInfo>() {
            @Override
            public void onItemClick(View view, int position, SearchRecommendInfo item) {
                Intent intent = new Intent();
                // The item's uid is sent under "gid", the key ApplyVipActivity reads as the circle
                // id.
                intent.putExtra("gid", item.getUid());
                intent.putExtra("name", item.getName());
                intent.putExtra("price", item.getPrice());
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });

    }

    private void loadList() {
        presenter.loadRecommendList(MyApplication.getInstance().getToken(), pageNumber, pageSize);
    }

    @Override
    public void refreshData(List<SearchRecommendInfo> infoList) {
        dismissDialog();
        // Clearing first makes a refresh replace the list rather than append to it.
        dataList.clear();
        dataList.addAll(infoList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<SearchRecommendInfo> infoList) {
        dismissDialog();
        dataList.addAll(infoList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Rolls back the page that onLoadMore advanced, so the next load-more asks for the same
        // page again; page 1 is never decremented.
        if (pageNumber > 1) {
            pageNumber -= 1;
        }
        // Both end calls run because the failed request may have been either a refresh or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        // Marks the end of the list so XRecyclerView shows its no-more state.
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }
}
