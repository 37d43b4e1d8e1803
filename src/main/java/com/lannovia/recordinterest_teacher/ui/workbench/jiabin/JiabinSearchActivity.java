/*
 * Searches guests by keyword, one page at a time, and lets the user pick one from the results.
 * initView reads the "type" extra and sets up the list, and every request goes through loadData
 * using the shared page, keyword and type fields. The guest presenter answers through the
 * PagedDataView callbacks: refreshData replaces the list, upLoadData appends to it, loadingError
 * rolls the page back and emptyData shows the empty layout. Picking a guest either sends an invite
 * through the second presenter, whose outcome comes back in reqSuccess or reqError, or hands the
 * guest back to the calling screen as a result.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.jiabin;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.GuestsInfo;
import com.lannovia.recordinterest_teacher.presenter.CircleSavePresenter;
import com.lannovia.recordinterest_teacher.presenter.GuestListPresenter;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class JiabinSearchActivity extends BaseActivity implements View.OnClickListener, PagedDataView<GuestsInfo>, RequestCallback {

    private XRecyclerView recyclerView;
    private EditText searchInput;
    private TextView cancelText;
    private ImageView cancelIcon;
    private ImageView searchIcon;
    private AutoLinearLayout contentLayout;
    private AutoRelativeLayout emptyLayout;

    private JiabinAdapter adapter;
    /**
     * Backing list given to the adapter; it is cleared and refilled in place, so the adapter keeps
     * the same reference.
     */
    private List<GuestsInfo> guests = new ArrayList<>();

    private GuestListPresenter searchPresenter;
    private CircleSavePresenter invitePresenter;
    /**
     * Page numbers start at 1: reset to 1 by refresh or a new search, incremented by load-more,
     * and stepped back by loadingError after a failed page.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Holds "0" until initView overwrites it from the intent; if the extra is missing it becomes
     * null, "1".equals(type) is false, and picks go back to the caller.
     */
    private String type = "0";
    /**
     * Only changed when the search icon is tapped, so load-more pages reuse the last submitted
     * keyword, not whatever is currently typed in the box.
     */
    private String keyword = "";

    @Override
    public void initPresenter() {
        searchPresenter = new GuestListPresenter(this);
        invitePresenter = new CircleSavePresenter(this);
        // 内容加载
        showLoadingDialog();
        loadData(type);
    }

    /**
     * The parameter shadows the field, and every caller passes the field. Sends the token, type,
     * an empty string, the keyword, the page and the page size; results arrive through the
     * callbacks below.
     */
    private void loadData(String type) {
        searchPresenter.loadGuests(MyApplication.getInstance().getToken(), type, "", keyword, page, pageSize);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_recommend_search;
    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        // 标题栏
        cancelIcon = findViewById(R.id.iv_cancel);
        searchInput = findViewById(R.id.et_search);
        searchIcon = findViewById(R.id.iv_search);
        cancelText = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.xrecyclerview_base);
        cancelIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        //内容
        contentLayout = findViewById(R.id.linear);
        emptyLayout = findViewById(R.id.relative_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JiabinAdapter(guests);
        recyclerView.setAdapter(adapter);
        // With pull-to-refresh off, paging (load-more) and the search button are what start loads
        // after the first one.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(type);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; if that page fails, loadingError steps it back.
                page++;
                loadData(type);
            }
        });
        //邀请回调
        adapter.setOnInviteClickListener(new JiabinAdapter.OnInviteClickListener() {
            @Override
            public void onInviteClick(GuestsInfo info) {
                // For type "1" the invite request runs, and reqSuccess closes the screen once it
                // succeeds. For any other type the guest goes back to the caller with RESULT_OK.
                if ("1".equals(type)) {
                    showLoadingDialog();
                    invitePresenter.inviteGuest(MyApplication.getInstance().getToken(), info.getUid());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("guestsInfo", info);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.iv_search:
                // The field is overwritten before the emptiness check, so an empty tap also
                // empties the keyword that later load-more calls will use.
                keyword = searchInput.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入搜索内容");
                    return;
                }
                page = 1;
                // Clears the end-of-list state left by a previous search, so load-more works again
                // for the new results.
                recyclerView.setNoMore(false);
                showLoadingDialog();
                loadData(type);
                break;
        }
    }

    @Override
    public void refreshData(List<GuestsInfo> datas) {
        dismissDialog();
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Replaces rather than appends, so a refresh or new search drops the earlier results.
        guests.clear();
        guests.addAll(datas);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<GuestsInfo> datas) {
        guests.addAll(datas);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Undoes the increment from onLoadMore, so the next attempt asks for the same page. For
        // example, a failure on page 3 leaves page at 2, and the next load-more requests 3 again.
        // The value never drops below 1.
        if (page > 1) {
            page--;
        }
        // Both are ended because the failure may come from either a first-page load or load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Swaps in the empty layout; refreshData swaps the content layout back when a later search
        // returns data.
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchPresenter.detachView(this);
    }

    @Override
    public void reqSuccess(String message) {
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void reqError() {
        // Only the dialog closes, so the screen stays open and the user can pick again.
        dismissDialog();
    }
}
