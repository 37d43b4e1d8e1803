/*
 * Lists the orders of status code "3" as a tab of the header view pager, loading pages from
 * QuestionOrderListPresenter into a list that the adapter shares. Becoming visible reloads from
 * page 1 and clears the no-more flag. Each pull-up asks for the following page, and a failed
 * load-more hands its page number back. Rows in this tab have no button or item click handlers.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.QuestionOrderListPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderListInfo;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 已失效的订单
 *
 */
public class InvalidFragment extends HeaderViewPagerFragment implements PagedDataView<QuestionOrderListInfo> {

    private View rootView;
    private XRecyclerView recyclerView;

    private QuestionOrderListPresenter presenter;
    /**
     * Owned by this fragment and shared with the adapter by reference, so it is changed in place
     * rather than replaced.
     */
    private List<QuestionOrderListInfo> items = new ArrayList<>();
    private OrderAdapter adapter;

    private int pageNum = 1;
    private String pageSize = "10";
    /**
     * Sent with every request and given to the adapter, so only this status is ever shown here.
     */
    private String type = "3";  // 订单状态：1未完成 2已完成 3已失效
    private String tagId = "";

    public static Fragment newInstance(String tagId) {
        InvalidFragment fragment = new InvalidFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionOrderListPresenter(this);
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        adapter = new OrderAdapter(items, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With pull-to-refresh off, a fresh first page only comes from lazyLoad.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(tagId)) {
            adapter.setKeyword(tagId);
        }
        // 上拉加载更多
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Incremented before loading. loadingError undoes it, so page 2 failing leaves
                // pageNum at 1 and the next pull retries page 2.
                pageNum++;
                loadData();
            }
        });
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        super.lazyLoad(isVisibleToUser);
        // This reloads each time the tab becomes visible, starting again from the first page.
        if (isVisibleToUser) {
            pageNum = 1;
            // Undoes an earlier noMoreData so that paging works again after the reload.
            recyclerView.setNoMore(false);
            loadData();
        }
    }

    private void loadData() {
        presenter.loadOrderList(MyApplication.getInstance().getToken(), type, tagId, pageNum, pageSize);
    }

    @Override
    public void refreshData(List<QuestionOrderListInfo> data) {
        // A full replacement, so rows loaded on an earlier visit are not kept alongside the new
        // first page.
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();  // 刷新完成
    }

    @Override
    public void upLoadData(List<QuestionOrderListInfo> data) {
        items.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();  // 加载更多完成
    }

    @Override
    public void loadingError() {
        // The guard keeps the first page from going to 0 when a first-page load fails.
        if (pageNum > 1) {
            pageNum--;
        }
        recyclerView.refreshComplete();  // 刷新完成
        recyclerView.loadMoreComplete();  // 加载更多完成
    }

    @Override
    public void emptyData() {
        // The same empty-view kind that the other order tabs use.
        showEmptyView(BaseActivity.EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

}
