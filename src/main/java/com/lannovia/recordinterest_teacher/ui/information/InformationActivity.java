/*
 * Lists information articles page by page. initPresenter shows a loading dialog and asks
 * InformationPagingPresenter for page 1 with an empty keyword, and the results come back through
 * the PagedDataView callbacks. Pull-down refresh resets page to 1 and load-more raises it. Tapping
 * a row opens InformationDetailActivity with the article id, and the title search icon opens
 * InformationSearchActivity.
 */
package com.lannovia.recordinterest_teacher.ui.information;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.presenter.InformationPagingPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 */
public class InformationActivity extends BaseActivity implements PagedDataView<InformationInfo> {

    private InformationPagingPresenter presenter;

    private XRecyclerView recyclerView;
    private InformationAdapter adapter;

    private int page = 1;
    private String pageSize = "10";
    /**
     * Never changed in this screen, so every request here is unfiltered.
     */
    private String keyword = "";    //关键词

    private List<InformationInfo> informations = new ArrayList<>();


    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initPresenter() {
        presenter = new InformationPagingPresenter(this);

        // The dialog is closed again in refreshData, emptyData or loadingError; upLoadData does
        // not close it.
        showLoadingDialog();
        loadPage();
    }

    private void loadPage() {
        presenter.loadInformationPage(page, pageSize, keyword);
    }


    @Override
    public void initView() {
        showTitleView("资讯");
        setTitleRightResource(R.drawable.sousuo_black);
        //点击查询
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InformationActivity.this, InformationSearchActivity.class));
            }
        });

        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The result of this request replaces the list in refreshData.
                page = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; loadingError steps it back if the request fails.
                page++;
                loadPage();
            }
        });

        // The adapter shares the informations list, so the callbacks change this list and then
        // notify the adapter.
        adapter = new InformationAdapter(informations);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<InformationInfo>() {
            @Override
            public void onItemClick(View v, int position, InformationInfo data) {
                startActivity(new Intent(mContext, InformationDetailActivity.class).putExtra("id", data.getId()));
            }
        });
    }

    @Override
    public void refreshData(List<InformationInfo> list) {
        dismissDialog();
        informations.clear();
        informations.addAll(list);
        adapter.notifyDataSetChanged();
        // Ends the pull-down indicator started by onRefresh.
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<InformationInfo> list) {
        informations.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Only the dialog, the empty view and the refresh indicator change here; rows already in
        // the list stay as they are.
        showEmptyView(EmptyType_YIGOU);
        recyclerView.refreshComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // The guard keeps page at least 1. For example, a failed load-more for page 3 sets page
        // back to 2, so the next load-more asks for page 3 again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void noMoreData() {
        // Unlike loadingError, this leaves page unchanged and only switches the footer to its
        // no-more state.
        recyclerView.setNoMore(true);
    }
}
