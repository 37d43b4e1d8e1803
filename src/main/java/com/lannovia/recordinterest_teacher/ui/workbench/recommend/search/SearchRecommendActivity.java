/*
 * Searches by keyword and lists the results page by page in an XRecyclerView. The search button
 * reads the keyword, resets to page 1 and calls SearchRecommendPresenter. The presenter answers
 * through PagedDataView: refreshData replaces the list, upLoadData appends a later page, emptyData
 * clears it, noMoreData stops load-more, and loadingError rolls the page number back. Tapping a
 * result opens MyCircleActivity for that uid, unless the result is flagged "0".
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.SearchRecommendInfo;
import com.lannovia.recordinterest_teacher.presenter.SearchRecommendPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.jiabin.SearchRecommendAdapter;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.MyCircleActivity;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索内容 推荐
 */
public class SearchRecommendActivity extends BaseActivity implements View.OnClickListener, PagedDataView<SearchRecommendInfo> {

    private ImageView cancelButton;
    private EditText searchEdit;
    private ImageView searchButton;
    private TextView cancelText;
    private XRecyclerView recyclerView;

    private SearchRecommendPresenter presenter;
    private SearchRecommendAdapter adapter;
    private List<SearchRecommendInfo> data = new ArrayList<>();

    /**
     * Pages are 1-based. This counter is shared by the loading listener, the search button and
     * loadingError, which rolls it back on failure.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Keeping the last searched text here makes load-more reuse it, even if the edit box has been
     * changed since.
     */
    private String keyword = "";

    @Override
    public int initLayout() {
        return R.layout.activity_recommend_search;
    }

    @Override
    public void initPresenter() {
        presenter = new SearchRecommendPresenter(this);
    }

    @Override
    public void initView() {
        cancelButton = findViewById(R.id.iv_cancel);
        searchEdit = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.iv_search);
        cancelText = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.xrecyclerview_base);

        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchRecommendAdapter(data);
        adapter.setRecommendMode(true);
        recyclerView.setAdapter(adapter);
        // With pull refresh off, new result sets start only from the search button, and the list
        // grows only through load-more.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request. If page 3 fails, loadingError sets it
                // back to 2, so the next load-more asks for page 3 again.
                pageNum++;
                loadPage();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SearchRecommendInfo>() {
            @Override
            public void onItemClick(View view, int position, SearchRecommendInfo bean) {
                // The row is read from the activity's own list at the clicked position, the same
                // list the adapter shows.
                SearchRecommendInfo info = data.get(position);
                // Only an exact "0" blocks the click. Any other value, including null, opens the
                // user's circle.
                if ("0".equals(info.getIs_recommend())) {
                    return;
                }

                Intent intent = new Intent(SearchRecommendActivity.this, MyCircleActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("uid", info.getUid());
                startActivity(intent);
            }
        });
    }

    private void loadPage() {
        // Every request sends the current token, pageNum, a fixed pageSize of 10 and the stored
        // keyword.
        presenter.searchRecommendList(MyApplication.getInstance().getToken(), pageNum, pageSize, keyword);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.iv_search:
                // TextUtils.isEmpty rejects only null or zero-length text, so a keyword made only
                // of spaces is still searched.
                keyword = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入搜索内容");
                    return;
                }
                adapter.setKeyword(keyword);
                showLoadingDialog();
                pageNum = 1;
                // This clears a "no more" state left by an earlier search, so load-more works
                // again for the new keyword.
                recyclerView.setNoMore(false);
                loadPage();
                break;
        }
    }

    @Override
    public void refreshData(List<SearchRecommendInfo> data) {
        // The dialog may have been opened by the search button; closing it here and in the other
        // result callbacks ends that state.
        dismissDialog();
        this.data.clear();
        this.data.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<SearchRecommendInfo> data) {
        this.data.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // The check keeps the page from going below 1 when the first page fails.
        if (pageNum > 1) {
            pageNum--;
        }
        // Both completions are signalled because the failed request may have come from either a
        // refresh or a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Clearing makes a search with no results hide the rows left from a previous search.
        this.data.clear();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        // Detaching after super.onDestroy keeps the presenter from calling back into the destroyed
        // activity.
        super.onDestroy();
        presenter.detachView(this);
    }

}
