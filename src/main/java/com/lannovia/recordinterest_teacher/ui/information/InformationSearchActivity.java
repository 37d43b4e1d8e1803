/*
 * Searches information articles by keyword. Nothing loads until the search icon is tapped. search
 * reads the trimmed input, rejects empty text with a toast, and otherwise resets page to 1, stores
 * the keyword both here and in the adapter for title highlighting, shows a loading dialog and
 * requests the page. refreshData shows the list and hides the empty layout, and emptyData does the
 * reverse. Load-more raises page, and loadingError steps it back.
 */
package com.lannovia.recordinterest_teacher.ui.information;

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
import com.lannovia.recordinterest_teacher.presenter.InformationPagingPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询列表
 */
public class InformationSearchActivity extends BaseActivity implements View.OnClickListener, PagedDataView<InformationInfo> {

    private ImageView backButton;               //返回
    private EditText searchInput;               //输入框
    private ImageView searchButton;             //搜索按钮
    private TextView cancelButton;              //取消搜索
    private AutoRelativeLayout emptyLayout;     //空页面
    private XRecyclerView recyclerView;         // recyclerView

    private InformationPagingPresenter presenter;
    private InformationAdapter adapter;

    /**
     * Stays empty until the first valid search; every later request reuses the last accepted
     * keyword.
     */
    private String keyword = "";            //输入框输入的关键词

    private int page = 1;
    private String pageSize = "10";
    private List<InformationInfo> results = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_search_find;
    }

    @Override
    public void initPresenter() {
        presenter = new InformationPagingPresenter(this);
    }

    private void loadPage() {
        presenter.loadInformationPage(page, pageSize, keyword);
    }


    @Override
    public void initView() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        searchInput = findViewById(R.id.edittext_found);
        searchButton = findViewById(R.id.search_img);
        searchButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        emptyLayout = findViewById(R.id.layout_empty);
        recyclerView = findViewById(R.id.recycler_search);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-down refresh is off, so new searches come only from the search icon.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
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

        adapter = new InformationAdapter(results);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<InformationInfo>() {
            @Override
            public void onItemClick(View v, int position, InformationInfo data) {
                startActivity(new Intent(mContext, InformationDetailActivity.class).putExtra("id", data.getId()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_cancle:
                onBackPressed();
                break;
            case R.id.search_img:
                search();
                break;
        }
    }

    private void search() {
        String key = searchInput.getText().toString().trim();
        // Because the text is trimmed first, input made only of spaces is rejected as empty too.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show("请输入要搜索的内容");
        } else {
            page = 1;
            keyword = key;
            // Set before the request so that the notify in refreshData redraws the rows with the
            // new highlight.
            adapter.setKeyword(keyword);

            showLoadingDialog();
            loadPage();
        }
    }

    @Override
    public void refreshData(List<InformationInfo> list) {
        dismissDialog();
        // A new search after an empty result has to undo what emptyData hid.
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        results.clear();
        results.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<InformationInfo> list) {
        // No dialog is closed here, because load-more does not open one.
        results.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }


    @Override
    public void loadingError() {
        // Keeps page at least 1; a failed load-more for page 2 returns to 1.
        if (page > 1) {
            page--;
        }
        dismissDialog();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        // The list view is hidden while the empty layout shows, and refreshData reverses this.
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void noMoreData() {
        // Leaves page unchanged and only switches the footer to its no-more state.
        recyclerView.setNoMore(true);
    }
}
