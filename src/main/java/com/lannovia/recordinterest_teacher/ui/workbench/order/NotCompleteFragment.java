/*
 * Lists the orders of status code "1" as a tab of the header view pager. It pages them through
 * QuestionOrderListPresenter into a list that the adapter shares, restarting from page 1 whenever
 * the tab becomes visible. A row's button opens AnswerActivity, with the extras chosen by the
 * order's own status. The adapter's timers are cancelled when the fragment is destroyed.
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
import com.lannovia.recordinterest_teacher.presenter.QuestionOrderListPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderListInfo;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.AnswerActivity;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 未完成的订单
 *
 */
public class NotCompleteFragment extends HeaderViewPagerFragment implements PagedDataView<QuestionOrderListInfo> {

    private View rootView;
    private XRecyclerView recyclerView;

    private QuestionOrderListPresenter presenter;
    /**
     * The adapter reads from this same instance, so all changes are made in place.
     */
    private List<QuestionOrderListInfo> items = new ArrayList<>();
    private OrderAdapter adapter;

    private int pageNum = 1;
    private String pageSize = "10";
    /**
     * Fixed status code used both for the adapter and for each list request.
     */
    private String type = "1";  // 订单状态：1未完成 2已完成 3已失效
    private String tagId = "";
    /**
     * One Intent field reused by both answer branches of the button handler. Each branch creates a
     * fresh Intent before filling it.
     */
    private Intent intent;

    // 实例化fragment
    public static Fragment newInstance(String tagId) {
        NotCompleteFragment fragment = new NotCompleteFragment();
        Bundle bundle = new Bundle();
        // initView reads this key back, and OrderActivity passes an empty tag so the adapter
        // keyword stays unset.
        bundle.putString("tagId", tagId);  // 问题标签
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
        // Pull-to-refresh is disabled, so reloads of page 1 happen only in lazyLoad.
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
                // Raised before the request. On failure loadingError lowers it, so the same page
                // is asked for again.
                pageNum++;
                loadData();
            }
        });
        // 问答
        adapter.setOnBtnClickListener(new OrderAdapter.OnBtnClickListener() {
            @Override
            public void onButtonClick(QuestionOrderListInfo bean) {

                // Status "1" and any value not listed do nothing. Status "2" opens the answer
                // screen with isChoice "0", and status "3" opens it with isChoice "1". Both pass
                // the order id as "pid".
                switch (bean.getOrderstatus()) {
                    case "1":
                        break;
                    case "2":
                        intent = new Intent(getActivity(), AnswerActivity.class);
                        intent.putExtra("pid", bean.getId());
                        intent.putExtra("isChoice", "0");
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(getActivity(), AnswerActivity.class);
                        intent.putExtra("pid", bean.getId());
                        intent.putExtra("isChoice", "1");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        super.lazyLoad(isVisibleToUser);
        // This reloads each time the tab becomes visible, starting again from the first page.
        if (isVisibleToUser) {
            pageNum = 1;
            // Resets the exhausted flag that noMoreData may have set, so paging works again after
            // the reload.
            recyclerView.setNoMore(false);
            loadData();
        }
    }

    // 获取数据
    private void loadData() {
        presenter.loadOrderList(MyApplication.getInstance().getToken(), type, tagId, pageNum, pageSize);
    }

    @Override
    public void refreshData(List<QuestionOrderListInfo> data) {
        // The first page replaces every row, so a revisit does not keep the earlier rows.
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
        // For example, a failed page 4 puts pageNum back to 3, while a failed page 1 leaves it at
        // 1.
        if (pageNum > 1) {
            pageNum--;
        }
        recyclerView.refreshComplete();  // 刷新完成
        recyclerView.loadMoreComplete();  // 加载更多完成
    }

    @Override
    public void emptyData() {
        showEmptyView(BaseActivity.EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    // 页面销毁时取消列表中的计时器
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is created only in initView, so this check covers a fragment destroyed
        // before its view was set up.
        if (adapter != null) {
            adapter.cancelTimers();
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

}
