/*
 * Shows a paged list of small-class drafts, with SmallClassPresenter as the data source and this
 * fragment as its PagedDataView callback. The query always uses type "1" and a page size of "10".
 * The tagId read from the arguments serves both as a query parameter and as the adapter's
 * highlight keyword. Page 1 loads each time the fragment becomes visible, and scrolling to the end
 * loads the next page. refreshData replaces the rows, upLoadData appends to them, and loadingError
 * steps the page counter back after a failed load.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.SmallClassListInfo;
import com.lannovia.recordinterest_teacher.presenter.SmallClassPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.smallclass.SmallClassActivity;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程草稿列表视图
 */
public class DraftFragment extends HeaderViewPagerFragment implements
        PagedDataView<SmallClassListInfo> {
    private View rootView;
    private XRecyclerView recyclerView;

    private DraftAdapter adapter;
    /**
     * The adapter holds this same list instance, so the clear and add calls here, followed by
     * notifyDataSetChanged, update what is shown.
     */
    private List<SmallClassListInfo> items;

    private SmallClassPresenter presenter;

    /**
     * The page counter starts at 1, is raised before each load-more request, and is lowered again
     * if that request fails.
     */
    private int page;
    private String pageSize;
    private String type;
    private String tagId;

    public DraftFragment() {
        items = new ArrayList<>();
        page = 1;
        pageSize = "10";
        // Type "1" is sent with every request and also makes the adapter label its button "编辑" and
        // hide the count row.
        type = "1";
        tagId = "";
    }

    /**
     * Stores tagId in the arguments bundle. initView reads it back with getArguments(), so a
     * fragment created any other way has no bundle to read.
     */
    public static Fragment newInstance(String tagId) {
        Fragment fragment = new DraftFragment();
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
        presenter = new SmallClassPresenter(this);
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");

        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is off, which is why onRefresh is empty; reloading from page 1 happens
        // in lazyLoad.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new DraftAdapter(items, type);
        recyclerView.setAdapter(adapter);

        if (!TextUtils.isEmpty(tagId)) {
            adapter.setKeyword(tagId);
        }
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request is sent, so loadingError can undo the
                // step.
                page++;
                loadData();
            }
        });
        adapter.setOnItemHolderClickListener(new DraftAdapter.OnItemActionListener() {
            @Override
            public void onActionClick(SmallClassListInfo info) {
                // Opens the tapped draft by its id, with "from" set to "1".
                startActivity(new Intent(getActivity(), SmallClassActivity.class).
                        putExtra("id", info.getId()).putExtra("from", "1"));
            }
        });
    }

    private void loadData() {
        // Sends the application's current token along with the type, tag, page and page size.
        presenter.loadSmallClassList(MyApplication.getInstance().getToken(), type, tagId, page, pageSize);
    }

    /**
     * Each time the fragment becomes visible, it reloads from page 1.
     */
    @Override
    protected void lazyLoad(boolean visible) {
        super.lazyLoad(visible);
        if (visible) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void refreshData(List<SmallClassListInfo> list) {
        dismissDialog();
        // Replaces all rows and ends the refresh indicator; this is the first-page path.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<SmallClassListInfo> list) {
        dismissDialog();
        // Appends the new page after the existing rows and ends the load-more indicator.
        items.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Both indicators are stopped because the failed request may have been either a first-page
        // load or a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Undoes the increment from onLoadMore. For example, if page 3 fails the counter returns
        // to 2, so the next scroll retries page 3. The counter never drops below 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void emptyData() {
        // Shows the base class's empty view, using the EmptyType_YIGOU style.
        showEmptyView(BaseActivity.EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        // Tells the list there are no more pages, so scrolling to the end stops asking for more.
        recyclerView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        // Returns the list as this page's scrollable view for the header view pager.
        return recyclerView;
    }
}
