/*
 * Lists small classes of type "3" for one tag inside a HeaderViewPagerFragment page, loading them
 * page by page through SmallClassPresenter and rendering them with DraftAdapter. Becoming visible
 * requests page 1, and each load-more requests the following page. The PagedDataView callbacks
 * either replace or extend the classList the adapter was built on. Row action clicks only show a
 * toast, and nothing else is started from this list.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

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
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PlaybackFragment extends HeaderViewPagerFragment implements PagedDataView<SmallClassListInfo> {
    private View contentView;
    private XRecyclerView recyclerView;
    private DraftAdapter adapter;

    private SmallClassPresenter presenter;

    /**
     * Handed to DraftAdapter at construction and only changed in place with clear and addAll,
     * never reassigned.
     */
    private List<SmallClassListInfo> classList = new ArrayList<>();
    /**
     * Page sent with each request; raised by onLoadMore, lowered by loadingError, reset to 1 by
     * lazyLoad.
     */
    private int pageIndex = 1;
    private String pageSize = "10";
    private String type = "3";
    private String tagId = "";

    public static Fragment newInstance(String tagId) {
        Fragment fragment = new PlaybackFragment();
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
        presenter = new SmallClassPresenter(this);
    }

    @Override
    public void initView() {
        // The same tagId is sent with every list request and, when non-empty, given to
        // DraftAdapter.setKeyword.
        tagId = getArguments().getString("tagId");

        recyclerView = contentView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Pull-to-refresh is off, so the empty onRefresh is not reached by a pull gesture;
        // lazyLoad does the reloading.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new DraftAdapter(classList, type);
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
                // Increments before requesting; if the request fails, loadingError takes the
                // increment back.
                pageIndex++;
                requestData();
            }
        });
        // Every row action ends in the same fixed toast, whatever item was tapped.
        adapter.setOnItemHolderClickListener(new DraftAdapter.OnItemActionListener() {
            @Override
            public void onActionClick(SmallClassListInfo info) {
                ToastUtil.show("暂无此功能，敬请期待");
            }
        });
    }

    private void requestData() {
        presenter.loadSmallClassList(MyApplication.getInstance().getToken(), type, tagId, pageIndex, pageSize);
    }

    @Override
    protected void lazyLoad(boolean visible) {
        // Fires on every change to visible, not only the first, so the list is reloaded from
        // the first page here.
        super.lazyLoad(visible);
        if (visible) {
            pageIndex = 1;
            requestData();
        }
    }

    @Override
    public void refreshData(List<SmallClassListInfo> classList) {
        dismissDialog();
        // Clearing and refilling keeps the list object the adapter holds, so notifyDataSetChanged
        // sees the new rows.
        this.classList.clear();
        this.classList.addAll(classList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<SmallClassListInfo> classList) {
        dismissDialog();
        this.classList.addAll(classList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    /**
     * Rolls back the load-more increment so the next load-more retries the failed page. Example:
     * page 4 fails, pageIndex becomes 3, and the next load-more requests 4 again; page 1 never
     * goes lower. Both completion calls run since either indicator may be showing.
     */
    @Override
    public void loadingError() {
        dismissDialog();
        if (pageIndex > 1) {
            pageIndex--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        showEmptyView(BaseActivity.EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        // Tells XRecyclerView that no further pages exist.
        recyclerView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
