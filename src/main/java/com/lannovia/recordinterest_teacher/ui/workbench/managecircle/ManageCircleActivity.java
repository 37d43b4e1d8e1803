/*
 * Shows the circles the user manages as a paged list with pull-to-refresh and load-more, and opens
 * a circle's screen when a row is tapped. initPresenter shows the loading dialog and requests the
 * first page. The presenter replies through the PagedDataView callbacks, which replace the list on
 * refresh, append on load-more, roll the page back on error, or show the empty view. The page
 * field is shared between the loading listener and those callbacks.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.managecircle;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.ManageCircleInfo;
import com.lannovia.recordinterest_teacher.presenter.ManageCirclePagingPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.MyCircleActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ManageCircleActivity extends BaseActivity implements PagedDataView<ManageCircleInfo> {

    private XRecyclerView recyclerView;

    private ManageCircleAdapter adapter;
    private List<ManageCircleInfo> circles = new ArrayList<>();

    private ManageCirclePagingPresenter presenter;
    /**
     * Page numbers start at 1: refresh resets to 1, load-more increments, and loadingError steps
     * back so a failed page is requested again.
     */
    private int page = 1;
    private String pageSize = "10";


    @Override
    public void initPresenter() {
        presenter = new ManageCirclePagingPresenter(this);
        showLoadingDialog();
        loadData();
    }

    private void loadData() {
        // Requests the page number held in page, with pageSize items, using the current token; the
        // reply comes back through the callbacks below.
        presenter.loadManageCirclesPage(MyApplication.getInstance().getToken(), pageSize, page);
    }

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initView() {
        showTitleView("管理的圈子");

        recyclerView = findViewById(R.id.xrecyclerview_base);
        adapter = new ManageCircleAdapter(circles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //刷新事件
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
        // 进入圈子页
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ManageCircleInfo>() {
            @Override
            public void onItemClick(View view, int position, ManageCircleInfo manageCircleInfo) {
                Intent intent = new Intent(ManageCircleActivity.this, MyCircleActivity.class);
                // The circle screen receives the item's uid together with a fixed type of "2".
                intent.putExtra("uid", manageCircleInfo.getUid());
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void refreshData(List<ManageCircleInfo> datas) {
        dismissDialog();
        // Clearing before adding keeps a refresh from duplicating pages that were already loaded.
        circles.clear();
        circles.addAll(datas);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<ManageCircleInfo> datas) {
        dismissDialog();
        circles.addAll(datas);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // For example, a failure while loading page 2 leaves page at 1, so the next load-more asks
        // for page 2 again; page never drops below 1.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Both indicators are stopped because an empty reply can follow either a refresh or a
        // load-more; the base class's empty view is then shown with EmptyType_YIGOU.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        showEmptyView(EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        // Switches the list's footer to its end-of-list state so further load-more calls are not
        // made.
        recyclerView.setNoMore(true);
    }
}
