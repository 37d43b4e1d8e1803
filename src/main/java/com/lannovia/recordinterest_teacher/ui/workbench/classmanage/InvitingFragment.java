/*
 * Shows a paged list of small classes for one tag inside a HeaderViewPagerFragment page, loaded by
 * SmallClassPresenter and reported back through the PagedDataView callbacks. Becoming visible
 * requests page 1, and each load-more raises pageIndex and requests the next page. refreshData
 * replaces the contents of the shared classList and upLoadData appends to it; the adapter was
 * built on that same list. The adapter receives type "4" as its own tag, which picks its "4"
 * branch for status and button texts. The fragment's tagId goes both into the request and to the
 * adapter as the highlighted keyword.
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
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.SmallClassListInfo;
import com.lannovia.recordinterest_teacher.presenter.SmallClassPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CoursePlayActivity;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InvitingFragment extends HeaderViewPagerFragment implements PagedDataView<SmallClassListInfo> {
    private View contentView;
    private XRecyclerView recyclerView;
    private StayOpenAdapter adapter;

    private SmallClassPresenter presenter;

    /**
     * Handed to the adapter and indexed by the button handler with adapter positions, so it is
     * only changed in place through clear and addAll, never reassigned.
     */
    private List<SmallClassListInfo> classList = new ArrayList<>();
    /**
     * Page sent with each request, starting at 1; onLoadMore raises it before requesting and
     * loadingError lowers it again on failure.
     */
    private int pageIndex = 1;
    private String pageSize = "10";
    private String type = "4";
    private String tagId = "";

    public static Fragment newInstance(String tagId) {
        Fragment fragment = new InvitingFragment();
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
        // Read here rather than in newInstance, so the fragment must have been created through
        // newInstance; getArguments() returns null for a fragment with no arguments set.
        tagId = getArguments().getString("tagId");

        recyclerView = contentView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Pull-to-refresh is off, so the empty onRefresh is not reached by a pull gesture;
        // reloading happens through lazyLoad instead.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        // type is passed as the adapter's tag, so rows take the "4" branch of
        // StayOpenAdapter.bindItem.
        adapter = new StayOpenAdapter(classList, type);
        recyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(tagId)) {
            adapter.setFilterKeyword(tagId);
        }
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                requestData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SmallClassListInfo>() {
            @Override
            public void onItemClick(View v, final int position, SmallClassListInfo data) {
                startActivity(new Intent(getActivity(), CoursePlayActivity.class)
                        .putExtra("courseId", data.getId()));
            }
        });

        adapter.setOnOpenClassBtnClickListener(new StayOpenAdapter.OpenClassBtnClickListener() {
            @Override
            public void onOpenClassBtnClick(int position) {
                SmallClassListInfo info = classList.get(position);
                // getIsend "0" writes this course id straight into AppConstants.openCourseId
                // without any request, "1" shows a toast, and any other value does nothing.
                switch (info.getIsend()) {
                    case "0":
                        AppConstants.openCourseId = info.getId();
                        break;
                    case "1":
                        ToastUtil.show("已结束");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void requestData() {
        presenter.loadSmallClassList(MyApplication.getInstance().getToken(), type, tagId, pageIndex, pageSize);
    }

    @Override
    protected void lazyLoad(boolean visible) {
        super.lazyLoad(visible);
        if (visible) {
            // Each time visible is true, paging restarts at 1, so the next load-more asks for page
            // 2.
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
     * Undoes the increment made by onLoadMore so the next load-more retries the failed page.
     * Example: page 3 fails, pageIndex drops to 2, and the next load-more asks for 3 again; page 1
     * stays at 1. Both completion calls run because the failed request may have come from either
     * path.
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
        recyclerView.setNoMore(true);
    }


    /**
     * Returned to the HeaderViewPagerFragment base as this page's scrollable view.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
