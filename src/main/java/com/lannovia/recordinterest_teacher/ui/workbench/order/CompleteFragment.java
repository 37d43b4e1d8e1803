/*
 * Lists the orders of status code "2" as one tab of a header view pager. Pages are requested
 * through QuestionOrderListPresenter and come back through the PagedDataView callbacks, which fill
 * the items list that the adapter shares. lazyLoad restarts from page 1 each time the tab turns
 * visible, and a pull-up asks for the next page. A row's button opens the share board and a tap on
 * the row opens the question detail.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.presenter.QuestionOrderListPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderListInfo;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 已完成的订单
 *
 */
public class CompleteFragment extends HeaderViewPagerFragment implements PagedDataView<QuestionOrderListInfo> {

    private View rootView;
    private XRecyclerView recyclerView;

    private QuestionOrderListPresenter presenter;
    /**
     * This is the same list instance that initView hands to OrderAdapter. It is only changed in
     * place by clear and addAll and never reassigned, so notifyDataSetChanged is enough to show
     * new rows.
     */
    private List<QuestionOrderListInfo> items = new ArrayList<>();
    private OrderAdapter adapter;

    /**
     * A 1-based page index that grows in onLoadMore and goes back to 1 in lazyLoad.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    /**
     * This fixed code goes both to the adapter and to every loadOrderList request, so this
     * fragment only ever fetches this one status.
     */
    private String type = "2";  // 订单状态：1未完成 2已完成 3已失效
    /**
     * Read from the "tagId" argument in initView. When it is empty the adapter keyword stays
     * unset, but the value is still sent with each request.
     */
    private String tagId = "";

    public static Fragment newInstance(String tagId) {
        CompleteFragment fragment = new CompleteFragment();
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
        tagId = getArguments().getString("tagId");  // 问题标签
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        adapter = new OrderAdapter(items, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is off, so the empty onRefresh never matters, and page 1 is only loaded
        // from lazyLoad.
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
                // The page number is raised before the request. If the request fails, loadingError
                // lowers it again so the next pull asks for the same page.
                pageNum++;
                loadData();
            }
        });
        // 分享
        adapter.setOnBtnClickListener(new OrderAdapter.OnBtnClickListener() {
            @Override
            public void onButtonClick(QuestionOrderListInfo bean) {
                // The share board is built from the row's own share data, read from the bean
                // without a null check.
                ShareInfo shareInfo = bean.getShare();
                new ShareUtil((BaseActivity) getActivity(), shareInfo.getSharelink(),
                        shareInfo.getShareTitle(), shareInfo.getSharePic(), shareInfo.getShareContent(),
                        shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic()).showShareBoard(false);
            }
        });
        // 每项点击
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionOrderListInfo>() {
            @Override
            public void onItemClick(View view, int position, QuestionOrderListInfo bean) {
                // The row id is passed under the "qid" extra.
                startActivity(new Intent(getActivity(), QuestionDetailActivity.class)
                        .putExtra("qid", bean.getId()));
            }
        });
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        super.lazyLoad(isVisibleToUser);
        // This reloads from the first page on every switch to this tab.
        if (isVisibleToUser) {
            pageNum = 1;
            // Cleared here so a list that noMoreData marked as finished can load further pages
            // again after this reload.
            recyclerView.setNoMore(false);
            loadData();
        }
    }

    private void loadData() {
        presenter.loadOrderList(MyApplication.getInstance().getToken(), type, tagId, pageNum, pageSize);
    }

    @Override
    public void refreshData(List<QuestionOrderListInfo> data) {
        // Clearing first keeps rows from an earlier visit from showing twice when the first page
        // is replaced.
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
        // Only pages after the first are rolled back, so pageNum never drops below 1. For example,
        // if page 3 fails, pageNum goes back to 2 and the next onLoadMore requests page 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        // Both completion calls are made because the failed request could have been a first-page
        // load or a load-more.
        recyclerView.refreshComplete();  // 刷新完成
        recyclerView.loadMoreComplete();  // 加载更多完成
    }

    @Override
    public void emptyData() {
        showEmptyView(BaseActivity.EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        // This marks the list as exhausted. lazyLoad sets it back to false.
        recyclerView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

}
