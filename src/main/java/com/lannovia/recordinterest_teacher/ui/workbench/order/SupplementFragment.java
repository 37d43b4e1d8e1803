/*
 * Shows one tab of order search results as a paged list for completion type "4", filtered by the
 * keyword passed in. The keyword comes from the fragment arguments and is read in initView. Each
 * time the page becomes visible, lazyLoad restarts at page 1. Scrolling to the end asks the
 * presenter for the next page, and the presenter answers through the PagedDataView callbacks,
 * which replace or append the shared items list. Tapping a row opens the question detail, and the
 * row button opens a share board.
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
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderListInfo;
import com.lannovia.recordinterest_teacher.presenter.QuestionOrderListPresenter;
import com.lannovia.recordinterest_teacher.ui.find.selected.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SupplementFragment extends HeaderViewPagerFragment implements PagedDataView<QuestionOrderListInfo> {
    private View rootView;
    private XRecyclerView recyclerView;
    private OrderAdapter adapter;
    private List<QuestionOrderListInfo> items = new ArrayList<>();
    private QuestionOrderListPresenter presenter;

    /**
     * One-based page index: it goes up by one on load-more, is reset to 1 when the tab becomes
     * visible, and is stepped back when a load fails.
     */
    private int pageNum = 1;
    /**
     * Kept as a string because it is passed straight through to the presenter request.
     */
    private String pageSize = "10";
    //完成状态：4补充回答
    private String type = "4";
    /**
     * Despite its name, this holds the search keyword given to newInstance.
     */
    private String tagId = "";

    public static Fragment newInstance(String tagId) {
        Fragment fragment = new SupplementFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId",tagId);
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
        // Arguments exist only when the fragment was made through newInstance, which is the only
        // place the "tagId" key is written.
        tagId = getArguments().getString("tagId");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        // The same items list is handed to the adapter, so the callbacks below change what the
        // adapter shows and then only notify it.
        adapter = new OrderAdapter(items, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is turned off, which is why onRefresh is empty; reloads from page 1
        // happen only in lazyLoad.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);

        // The keyword is given to the adapter only when it is non-empty.
        if (!TextUtils.isEmpty(tagId)){
            adapter.setKeyword(tagId);
        }
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionOrderListInfo>() {
            @Override
            public void onItemClick(View itemView, int position, QuestionOrderListInfo data) {
                // The detail screen gets the row id under "qid" and the flag "IsFromFind" set to
                // true.
                startActivity(new Intent(getActivity(), QuestionDetailActivity.class).putExtra("qid", data.getId()).putExtra("IsFromFind",true));
            }
        });

        adapter.setOnBtnClickListener(new OrderAdapter.OnBtnClickListener() {
            @Override
            public void onButtonClick(QuestionOrderListInfo items) {
                // Builds the share board from the row's own ShareInfo; showShareBoard is called
                // with false.
                ShareInfo shareInfo = items.getShare();
                ShareUtil shareUtil = new ShareUtil((BaseActivity) getActivity(), shareInfo.getSharelink(), shareInfo.getShareTitle(), shareInfo.getSharePic(), shareInfo.getShareContent(), shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic());
                shareUtil.showShareBoard(false);
            }
        });
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        super.lazyLoad(isVisibleToUser);
        // Clears the no-more flag along with resetting the page, so load-more works again after an
        // earlier last page.
        if (isVisibleToUser) {
            pageNum = 1;
            recyclerView.setNoMore(false);
            loadData();
        }
    }

    private void loadData() {
        presenter.loadOrderList(MyApplication.getInstance().getToken(), type, tagId, pageNum, pageSize);
    }

    @Override
    public void refreshData(List<QuestionOrderListInfo> dataList) {
        // Replaces the whole list, unlike upLoadData, which appends a page to the end.
        items.clear();
        items.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<QuestionOrderListInfo> dataList) {
        items.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Rolls back the page increment so the next load-more asks for the same page again: if
        // page 3 fails, pageNum goes back to 2 and the next scroll requests 3. Page 1 is never
        // lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        // Both the refresh and the load-more indicators are stopped, because the failed request
        // could have come from either path.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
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
