/*
 * Paged list of a group's announcements, with pull-to-refresh, load-more and a title-bar button
 * that opens the create screen. loadPage sends the current page number, the token and the group id
 * to GroupBulletinPresenter. The presenter reports back through the PagedDataView callbacks:
 * refreshData replaces the shared list, upLoadData appends to it, and loadingError, emptyData and
 * noMoreData end the pending loading states. The list object is handed to
 * GroupBulletinListAdapter, so changing it and then notifying the adapter is how rows are updated.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.GroupBulletinInfo;
import com.lannovia.recordinterest_teacher.presenter.ChatProfileLoadPresenter;
import com.lannovia.recordinterest_teacher.presenter.GroupBulletinPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/*
 * 群公告列表页
 */
public class GroupBulletinListActivity extends BaseActivity implements View.OnClickListener, PagedDataView<GroupBulletinInfo> {

    private XRecyclerView recyclerView;

    private GroupBulletinPresenter listPresenter;
    private ChatProfileLoadPresenter adPresenter;
    private String identify;
    /**
     * One-based page cursor. A refresh resets it to 1 and load-more increments it before the
     * request is sent. loadingError rolls it back so the failed page can be requested again.
     */
    private int page = 1;
    /**
     * The same instance is given to the adapter in initView. It must be mutated in place, not
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<GroupBulletinInfo> bulletins = new ArrayList<>();
    private GroupBulletinListAdapter adapter;

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initPresenter() {
        // Each result callback calls dismissDialog, so whichever outcome arrives closes this
        // dialog.
        showLoadingDialog();
        listPresenter = new GroupBulletinPresenter(this);
        // loadPage() issues the first page load. The pull-to-refresh and load-more listeners call it
        // again.
        loadPage();
    }

    @Override
    public void initView() {
        showTitleView("群公告");
        setTitleRightText("编辑");
        setTitleRightTextColor(getResources().getColor(R.color.color_main_e36b61));
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is what onActivityResult checks to trigger a refresh when the
                // create screen returns.
                startActivityForResult(new Intent(GroupBulletinListActivity.this, GroupBulletinCreatelActivity.class)
                    .putExtra("identify", identify), 0);
            }
        });
        identify = getIntent().getStringExtra("identify");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupBulletinListAdapter(bulletins);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GroupBulletinInfo>() {
            @Override
            public void onItemClick(View view, int position, GroupBulletinInfo bulletinInfo) {
                startActivity(new Intent(GroupBulletinListActivity.this, GroupBulletinDetailActivity.class)
                .putExtra("GroupBulletinInfo", bulletinInfo));
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadPage();
            }
        });
    }

    private void loadPage() {
        listPresenter.loadBulletins(MyApplication.getInstance().getToken(), identify, page);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void refreshData(List<GroupBulletinInfo> data) {
        dismissDialog();
        showContentView();
        bulletins.clear();
        bulletins.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<GroupBulletinInfo> data) {
        dismissDialog();
        showContentView();
        // Appends a later page to the end of the list and then ends the load-more indicator.
        bulletins.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on any result code, including when the user backs out without publishing.
        if (requestCode == 0) {
            recyclerView.refresh();
        }
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Stepping back a page means the next load-more asks for the same page. For example, if
        // page 3 fails, page becomes 2, and the next load-more increments it to 3 again. Page 1 is
        // never decremented.
        if (page > 1) {
            page--;
        }
        // Both indicators are stopped because the failed request could have come from either a
        // refresh or a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        // The refresh spinner is stopped before the empty view is swapped in.
        showEmptyView(EmptyType_GROUPBULLETINLIST);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Only the footer state is set here. The rows already loaded stay on screen.
        recyclerView.setNoMore(true);
    }
}
