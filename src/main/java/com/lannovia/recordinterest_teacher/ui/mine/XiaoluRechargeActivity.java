/*
 * Paged list of bill records shown through RechargeAdapter. Page 1 is requested in initPresenter
 * and again on pull-to-refresh, and load-more requests the next page. The presenter answers
 * through PagedDataView: refreshData replaces the list, upLoadData appends to it, and the other
 * callbacks stop the indicators, mark the end, or show an empty view.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.support.v7.widget.LinearLayoutManager;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.BillPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.BillInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 订单交易记录
 */

public class XiaoluRechargeActivity extends BaseActivity implements PagedDataView<BillInfo> {

    private XRecyclerView recyclerView;
    private BillPresenter presenter;
    private RechargeAdapter adapter;

    /**
     * 1-based page number; it is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int currentPage = 1;
    private String pageSize = "10";
    /**
     * The same list object is handed to the adapter, so changes made here show once
     * notifyDataSetChanged runs.
     */
    private List<BillInfo> bills = new ArrayList<>();

    @Override
    public void initPresenter() {
        presenter = new BillPresenter(this);
        presenter.loadBillList(MyApplication.getInstance().getToken(), "1", currentPage, pageSize);
    }

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initView() {
        showTitleView("");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RechargeAdapter(bills);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                presenter.loadBillList(MyApplication.getInstance().getToken(), "1", currentPage, pageSize);
            }

            @Override
            public void onLoadMore() {
                currentPage++;
                presenter.loadBillList(MyApplication.getInstance().getToken(), "1", currentPage, pageSize);
            }
        });
    }

    /**
     * The list is cleared and refilled in place rather than replaced, so the adapter's reference
     * stays valid.
     */
    @Override
    public void refreshData(List<BillInfo> list) {
        bills.clear();
        bills.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<BillInfo> list) {
        bills.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Undoes a failed load-more. If page 3 fails, the page goes back to 2 and the next
        // load-more asks for 3 again; page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        // Both completion calls are made because the error callback does not say which kind of
        // load failed.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        showEmptyView(EmptyType_CHONGZHI);
    }

    @Override
    public void noMoreData() {
        // Marks the list as having no further pages.
        recyclerView.setNoMore(true);
    }
}
