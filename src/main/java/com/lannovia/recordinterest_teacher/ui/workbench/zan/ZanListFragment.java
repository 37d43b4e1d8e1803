/*
 * Shows one tag's paged list of users, loaded by ZanListPresenter and drawn by ZanAdapter in an
 * XRecyclerView that has load more but no pull refresh. newInstance stores the tag id in the
 * arguments and initView reads it back, and initPresenter creates the presenter and asks for the
 * current page. The presenter answers through the PagedDataView callbacks, which replace, append
 * to or clear dataList and then notify the adapter, while loadingError and noMoreData steer the
 * page counter and the load-more footer.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.zan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.ZanListPresenter;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞
 */

public class ZanListFragment extends HeaderViewPagerFragment implements PagedDataView<UserInfo> {

    private View contentView;
    private XRecyclerView recyclerView;
    private ZanAdapter adapter;
    /**
     * The adapter is built on this same list instance, so the callbacks change it in place rather
     * than reassigning it.
     */
    private List<UserInfo> dataList = new ArrayList<>();
    private ZanListPresenter presenter;

    /**
     * userType is always "1"; page starts at 1, load more advances it, a failed load more steps it
     * back and becoming visible resets it to 1.
     */
    private String tagId, userType = "1";
    private int page = 1;
    private String pageSize = "10";

    public static Fragment newInstance(String tagId) {
        ZanListFragment fragment = new ZanListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        contentView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return contentView;
    }

    @Override
    public void initPresenter() {
        presenter = new ZanListPresenter(this);

        requestData();
    }

    public void requestData() {
        // Sends the token, the fixed user type, the tag id and the current page with a page size
        // of 10; the result arrives later through one of the callbacks below.
        presenter.getZanList(MyApplication.getInstance().getToken(), userType, tagId, page, pageSize);
    }

    /**
     * Requests the first page again each time the fragment becomes visible.
     */
    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        super.lazyLoad(isVisibleToUser);
        if (isVisibleToUser) {
            page = 1;
            // Reopens load more, which noMoreData may have switched off during the previous pass.
            recyclerView.setNoMore(false);
            requestData();
        }
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");

        recyclerView = contentView.findViewById(R.id.xrecyclerview_base);
        // With pull refresh off, onRefresh stays empty and the first page is reloaded only through
        // lazyLoad.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ZanAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {}
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. If that request fails, loadingError
                // steps it back, so a failure on page 3 leaves 2 and the next scroll asks for 3
                // again.
                page++;
                requestData();
            }
        });
    }

    @Override
    public void refreshData(List<UserInfo> result) {
        dismissDialog();
        dataList.clear();
        dataList.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<UserInfo> result) {
        dismissDialog();
        dataList.addAll(result);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Keeps the counter from dropping below 1 when the first page fails.
        if (page > 1) {
            page--;
        }
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        dataList.clear();
        adapter.notifyDataSetChanged();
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
