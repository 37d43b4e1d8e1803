/*
 * Shows a paged, pull-to-refresh list of information items and lets each row be removed through
 * its swipe-out delete button. Pull and scroll gestures on the XRecyclerView set pageNum and call
 * the list presenter. The presenter answers through the PagedDataView methods: refreshData
 * replaces the list, upLoadData appends to it, and the other callbacks only end the loading
 * indicators. Tapping a row opens its detail screen by id. The delete button sends a collect
 * toggle for the row's id and, on success, removes that row from the adapter.
 */
package com.lannovia.recordinterest_teacher.ui.information;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.CollectCallback;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;
import com.lannovia.recordinterest_teacher.presenter.CollectPresenter;
import com.lannovia.recordinterest_teacher.presenter.InformationListPresenter2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;

import java.util.ArrayList;
import java.util.List;

/*我的资讯*/

public class MyInformationActivity extends BaseActivity implements CollectCallback, PagedDataView<InformationInfo> {
    private InformationListPresenter2 listPresenter;
    private XRecyclerView recyclerView;
    private MyInformationAdapter adapter;
    private CollectPresenter collectPresenter;

    /**
     * 1-based page index. It is reset to 1 on refresh, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int pageNum = 1;
    private String pageSize = "10";

    private List<InformationInfo> informationList = new ArrayList<>();

    @Override
    public void initPresenter() {
        // The presenter is created before refresh() because the refresh listener runs loadData,
        // which needs it. recyclerView must already have been set by initView at this point.
        listPresenter = new InformationListPresenter2(this);
        recyclerView.refresh();
        collectPresenter = new CollectPresenter(this);
    }

    private void loadData() {
        listPresenter.loadInformationList(MyApplication.getInstance().getToken(), "1", pageNum, pageSize);
    }

    @Override
    public void initView() {
        showTitleView("资讯");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadData();
            }
        });

        // The adapter reports positions already shifted past the list header, so they index
        // informationList directly.
        adapter = new MyInformationAdapter(informationList);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new IonSlidingViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                startActivity(new Intent(mContext, InformationDetailActivity.class)
                        .putExtra("id", informationList.get(position).getId()));
            }

            @Override
            public void onDeleteBtnCilck(View view, int position) {
                showLoadingDialog();
                collectPresenter.toggleCollect(MyApplication.getInstance().getToken(), "1", informationList.get(position).getId(), true, position);
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void refreshData(List<InformationInfo> dataList) {
        // Clears and refills the same list instance that was handed to the adapter, then notifies
        // the adapter, rather than assigning a new list.
        informationList.clear();
        informationList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<InformationInfo> dataList) {
        informationList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Rolls back the page that failed so the next load-more asks for it again. For example, a
        // failed page 3 leaves pageNum at 2 and the next scroll requests 3; page 1 is never
        // decremented.
        if (pageNum > 1) {
            pageNum--;
        }
        // Both indicators are ended because the failure may come from either a refresh or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    public void shoucangSuccess(int position, boolean isCollect) {
        dismissDialog();
        // Removes the row at the position that was passed through toggleCollect, then closes the
        // swipe menu that was open on it.
        adapter.removeItem(position);
        adapter.closeOpenedMenu();
    }

    @Override
    public void shoucangError() {
        dismissDialog();
    }

}
