/*
 * Shows one paged list of bill records inside a fragment. newInstance stores tag and type as
 * arguments, and initData reads them back, creates a BillPresenter and requests page 1. Each
 * load-more scroll then bumps page and requests the next page. The presenter answers through the
 * PagedDataView callbacks: refreshData replaces the list, upLoadData appends to it, and emptyData,
 * noMoreData and loadingError update the empty view, the footer and the page counter.
 */
package com.lannovia.recordinterest_teacher.ui.mine.allrecords;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseFragment;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.BillInfo;
import com.lannovia.recordinterest_teacher.presenter.BillPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现各比记录的获取
 */
public class AllRecordsFragment extends BaseFragment implements PagedDataView<BillInfo> {
    /**
     * tag picks which presenter call loadData makes, and type is passed along to it; both come
     * only from the arguments set in newInstance.
     */
    private String tag;
    private String type;
    /**
     * The 1-based number of the last page requested; pageSize is sent as the string "10".
     */
    private int page = 1;
    private String pageSize = "10";
    private BillPresenter presenter;

    private View rootView;
    private XRecyclerView recyclerView;
    private AllRecordsAdapter adapter;
    private AutoLinearLayout emptyLayout;
    /**
     * The list handed to the adapter; the callbacks below change it in place and then call
     * notifyDataSetChanged.
     */
    private List<BillInfo> records = new ArrayList<>();

    public static Fragment newInstance(String tag, String type) {
        Fragment fragment = new AllRecordsFragment();

        Bundle b = new Bundle();
        b.putString("tag", tag);
        b.putString("type", type);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.activity_allrecord, null);
        return rootView;
    }

    @Override
    public void initData() {
        // getArguments is non-null only when the fragment was built through newInstance, so
        // creating it with the bare constructor fails here.
        tag = getArguments().getString("tag");
        type = getArguments().getString("type");

        presenter = new BillPresenter(this);

        loadData();
    }

    private void loadData() {
        // Tag "1" calls loadBills and tag "2" calls loadBillList. Any other tag sends no
        // request. Type and page are passed through unchanged.
        switch (tag) {
            case "1":
                presenter.loadBills(MyApplication.getInstance().getToken(), type, page, pageSize);
                break;
            case "2":
                presenter.loadBillList(MyApplication.getInstance().getToken(), type, page, pageSize);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        emptyLayout = rootView.findViewById(R.id.linear_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull to refresh is off, so onRefresh below is left empty and only load more changes
        // page.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Increments before loading: after page 1, the first scroll to the end requests
                // page 2, and loadingError steps it back again.
                page++;
                loadData();
            }
        });

        adapter = new AllRecordsAdapter(records);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData(List<BillInfo> billInfos) {
        // Clears before adding so this response replaces any rows already shown.
        records.clear();
        records.addAll(billInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<BillInfo> billInfos) {
        records.addAll(billInfos);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Ends the indicator on failure as well, so a failed page does not leave the footer
        // loading. The page counter is stepped back so the failed page is requested again.
        if (page > 1) {
            page--;
        }
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

}
