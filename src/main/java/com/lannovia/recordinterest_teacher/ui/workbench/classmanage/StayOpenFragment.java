/*
 * Lists small classes of type "2" for one tag and lets the teacher enter one from its row button.
 * SmallClassPresenter loads pages into classList through the PagedDataView callbacks.
 * DataRequestPresenter sends the enter-class request and answers through this fragment's
 * RequestCallback methods. A button press stores the selected id, shows a loading dialog and sends
 * the request; reqSuccess then writes that id to AppConstants.openCourseId, while reqError only
 * closes the dialog. onDestroy stops the adapter's row countdowns.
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
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.SmallClassListInfo;
import com.lannovia.recordinterest_teacher.presenter.DataRequestPresenter;
import com.lannovia.recordinterest_teacher.presenter.SmallClassPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CoursePlayActivity;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.CustomViewpager;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StayOpenFragment extends HeaderViewPagerFragment implements PagedDataView<SmallClassListInfo>, RequestCallback {
    private View contentView;
    private CustomViewpager viewPager;
    private XRecyclerView recyclerView;
    private StayOpenAdapter adapter;
    private SmallClassPresenter classPresenter;
    /**
     * Reports through reqSuccess and reqError, separately from the list callbacks.
     */
    private DataRequestPresenter enterPresenter;

    private List<SmallClassListInfo> classList = new ArrayList<>();
    private int pageIndex = 1;
    private String pageSize = "10";
    private String type = "2";
    private String tagId = "";
    private String selectedName;
    /**
     * Written just before each enter request and read in reqSuccess; a second press before the
     * reply replaces it.
     */
    private String selectedId;

    public static Fragment newInstance(String tagId) {
        Fragment fragment = new StayOpenFragment();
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
        classPresenter = new SmallClassPresenter(this);
        enterPresenter = new DataRequestPresenter(this);
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");

        recyclerView = contentView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        // type "2" becomes the adapter's tag, selecting its "2" branch; tagId is given to the
        // adapter as the keyword just below.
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
                // Increments before requesting; loadingError takes the increment back if the
                // request fails.
                pageIndex++;
                requestData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SmallClassListInfo>() {
            @Override
            public void onItemClick(View v, final int position, SmallClassListInfo data) {
                // Tapping a row opens CoursePlayActivity with the row's id as the "courseId"
                // extra.
                startActivity(new Intent(getActivity(), CoursePlayActivity.class)
                        .putExtra("courseId", data.getId()));
            }
        });

        adapter.setOnOpenClassBtnClickListener(new StayOpenAdapter.OpenClassBtnClickListener() {
            @Override
            public void onOpenClassBtnClick(int position) {
                SmallClassListInfo info = classList.get(position);
                // Zero or negative stime sends the request. Positive values get the
                // not-yet-started toast; the adapter shows 00:00:00 for negatives.
                if (info.getStime() <= 0) {
                    // The dialog shown here is closed by reqSuccess or reqError.
                    showLoadingDialog(getActivity());
                    // The selection is saved before the request because reqSuccess receives only
                    // the response string, not the item.
                    selectedName = classList.get(position).getName();
                    selectedId = classList.get(position).getId();
                    enterPresenter.enterClass(MyApplication.getInstance().getToken(), info.getId());
                } else {
                    ToastUtil.show("未到开课时间");
                }
            }
        });
    }

    private void requestData() {
        classPresenter.loadSmallClassList(MyApplication.getInstance().getToken(), type, tagId, pageIndex, pageSize);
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
        // Clearing and refilling keeps the list object the adapter and the button handler both
        // read.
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
     * page 2 fails, pageIndex returns to 1, and the next load-more asks for 2 again. Both
     * completion calls run since either indicator may be active.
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
     * The response text is not read; any success sets openCourseId to the id saved at the button
     * press.
     */
    @Override
    public void reqSuccess(String res) {
        dismissDialog();
        AppConstants.openCourseId = selectedId;
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    /**
     * Stops every countdown the adapter started for its rows; the adapter is created in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.cancelAllCountDowns();
    }

    /**
     * Returned to the HeaderViewPagerFragment base as this page's scrollable view.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
