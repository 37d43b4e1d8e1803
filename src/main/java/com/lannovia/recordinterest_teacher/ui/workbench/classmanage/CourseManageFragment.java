/*
 * Shows one paged, pull-to-refresh list of course-management entries inside a header pager.
 * Arguments from newInstance or newInstanceByTag are read in initView; type and keys go to
 * CourseManageListPresenter along with the token, page and pageSize, and type also goes to
 * CourseManageListAdapter. A load starts when the fragment becomes visible, on pull-to-refresh or
 * on load-more, and the presenter answers through the PagedDataView callbacks, which replace or
 * extend items and end the list's refresh or load-more state. page is shared by all three triggers
 * and is moved back when a request fails.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CourseManageListInfo;
import com.lannovia.recordinterest_teacher.presenter.CourseManageListPresenter;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小课管理Fragment
 */
public class CourseManageFragment extends HeaderViewPagerFragment implements PagedDataView<CourseManageListInfo> {
    private View rootView;
    private XRecyclerView recyclerView;
    private CourseManageListPresenter presenter;
    private CourseManageListAdapter adapter;
    /**
     * Page to request next; refresh and visibility reset it to 1, while load-more raises it before
     * asking.
     */
    private int page = 1;
    private String pageSize = "10";
    private String tagId;
    private String keys = "";
    private String type = "";
    private String gid = "";
    private List<CourseManageListInfo> items = new ArrayList<>();

    /**
     * Leaves type and gid out of the arguments, so initView reads null for both and null is sent
     * as the type.
     */
    public static Fragment newInstanceByTag(String tagId, String keys) {
        CourseManageFragment fragment = new CourseManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance(String type, String tagId, String gid, String keys) {
        CourseManageFragment fragment = new CourseManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("tagId", tagId);
        bundle.putString("gid", gid);
        bundle.putString("keys", keys);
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
        presenter = new CourseManageListPresenter(this);
    }

    @Override
    public void initView() {
        // getArguments() is used without a null check, so the fragment must be built through one
        // of the two factories.
        tagId = getArguments().getString("tagId");
        keys = getArguments().getString("keys");
        type = getArguments().getString("type");
        gid = getArguments().getString("gid");

        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // items is the list handed to the adapter; the callbacks below change it in place and then
        // notify.
        adapter = new CourseManageListAdapter(getActivity(), items, type);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The keyword argument is the keys value read from the arguments.
                presenter.loadCourseManageList(MyApplication.getInstance().getToken(), type, keys, page, pageSize);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; loadingError lowers it again if this page fails.
                page++;
                presenter.loadCourseManageList(MyApplication.getInstance().getToken(), type, keys, page, pageSize);
            }
        });
    }

    @Override
    protected void lazyLoad(boolean isVisible) {
        super.lazyLoad(isVisible);
        // Reloads every time the fragment becomes visible, resetting the page to 1.
        if (isVisible) {
            page = 1;
            presenter.loadCourseManageList(MyApplication.getInstance().getToken(), type, keys, page, pageSize);
        }
    }

    @Override
    public void refreshData(List<CourseManageListInfo> data) {
        // showContentView undoes an empty view left by an earlier emptyData.
        showContentView();
        dismissDialog();

        // A first page replaces all rows, whether it came from pull-to-refresh or a visibility
        // reload.
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<CourseManageListInfo> data) {
        dismissDialog();
        items.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    /**
     * Example: a load-more for page 3 fails, page drops back to 2, and the next load-more asks for
     * 3 again; a failed first page leaves page at 1. Both the refresh and load-more states are
     * ended because either may have started the request.
     */
    @Override
    public void loadingError() {
        dismissDialog();
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        // Ends a pending pull-to-refresh and switches to the EmptyType_YIGOU empty view until
        // refreshData restores the content.
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(BaseActivity.EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        // Marks the end of the list so XRecyclerView stops offering load-more.
        dismissDialog();
        recyclerView.setNoMore(true);
    }

    /**
     * Returns the list as this fragment's scrollable view; it is null until initView has run.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
