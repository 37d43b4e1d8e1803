/*
 * Shows a paged list of a group's files and opens a tapped file in FileDisplayActivityV2. initView
 * reads the arguments from newInstance or newInstanceByTag. Each time the page becomes visible,
 * lazyLoad asks FileListPresenter for page 1, and scrolling to the end asks for the next page. The
 * presenter answers through the PagedDataView callbacks, which replace or append to the adapter's
 * list and settle the loading footer. Only gid, page and pageSize go into the request; keys and
 * type go to the adapter.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.FileInfo;
import com.lannovia.recordinterest_teacher.presenter.FileListPresenter;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FileFragment extends HeaderViewPagerFragment implements PagedDataView<FileInfo> {

    private View rootView;
    private XRecyclerView recyclerView;
    private FileAdapter adapter;
    private int page = 1;
    private String pageSize = "10";
    private String keys = "";
    private String gid = "";
    private String type = "";
    private List<FileInfo> data = new ArrayList<>();
    private FileListPresenter presenter;
    private String tagId;

    /**
     * Stores no type or gid, so initView reads null for both and requests are sent with a null
     * gid.
     */
    public static Fragment newInstanceByTag(String tagId, String keys) {
        FileFragment fragment = new FileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance(String type, String tagId, String gid, String keys) {
        FileFragment fragment = new FileFragment();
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
        presenter = new FileListPresenter(this);
    }

    @Override
    public void initView() {
        // Every key is read even when absent, so a missing argument replaces the empty-string
        // field default with null.
        tagId = getArguments().getString("tagId");
        keys = getArguments().getString("keys");
        type = getArguments().getString("type");
        gid = getArguments().getString("gid");

        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        // The adapter is built over data; the callbacks below change data first and then call
        // notifyDataSetChanged.
        adapter = new FileAdapter(data);
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page advances before the request. If the request fails, loadingError steps
                // it back, so a failed page 3 leaves page at 2 and the next scroll asks for 3
                // again.
                page = page + 1;
                presenter.loadFiles(MyApplication.getInstance().getToken(), gid, page, pageSize);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FileInfo>() {
            @Override
            public void onItemClick(View view, int position, FileInfo fileInfo) {
                // Passes the tapped row's file reference, name, size and type to the viewer
                // activity.
                FileDisplayActivityV2.actionStart(getActivity(), fileInfo.getFile(), fileInfo.getFilename(), fileInfo.getFilesize(), fileInfo.getFiletype());
            }
        });


    }

    @Override
    protected void lazyLoad(boolean isVisible) {
        super.lazyLoad(isVisible);
        // Runs each time the fragment becomes visible and requests page 1 again.
        // The keyword is passed only when non-empty, so an earlier keyword
        // stays on the adapter.
        if (isVisible) {
            if (!TextUtils.isEmpty(keys)) {
                adapter.setKeyword(keys);
            }
            adapter.setType(type);
            page = 1;
            recyclerView.setNoMore(false);
            presenter.loadFiles(MyApplication.getInstance().getToken(), gid, page, pageSize);
        }

    }

    /**
     * Replaces the whole list with result and shows the content view. upLoadData, by contrast,
     * appends and ends only the load-more footer.
     */
    @Override
    public void refreshData(List<FileInfo> result) {
        showContentView();
        dismissDialog();
        data.clear();
        data.addAll(result);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<FileInfo> result) {
        dismissDialog();
        data.addAll(result);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Decrements only above 1, so page never falls below the first page. Both footers are
        // reset because the failed request may have been either a first load or a load-more.
        if (page > 1) {
            page = page - 1;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * Leaves data untouched and swaps in the empty view.
     */
    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(BaseActivity.EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Marks the list as finished; lazyLoad clears this flag with setNoMore(false) when it
        // restarts at page 1.
        recyclerView.setNoMore(true);
    }


    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
