/*
 * Lets the user search teachers by keyword and invite one as a recommender. Search requests go
 * through TeacherSearchPresenter, which answers via the PagedDataView callbacks: refreshData for a
 * first page, upLoadData for later pages, and emptyData, noMoreData or loadingError. Invites go
 * through ClassStatusPresenter, which answers via reqSuccess or reqError. Paging state lives in
 * page and keyword, which loadTeachers reads on every request; searches and load-more change them
 * before calling it.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.recommenduser;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.TeacherSearchPresenter;
import com.lannovia.recordinterest_teacher.presenter.ClassStatusPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.SearchTeacherInfo;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * description：搜索邀请推荐员
 */
public class AddRecommenderActivity extends BaseActivity implements View.OnClickListener, PagedDataView<SearchTeacherInfo>, RequestCallback {

    private XRecyclerView recyclerView;
    private AddRecommendAdapter adapter;
    private EditText searchEdit;
    private ImageView cancelImage, searchImage;
    private TextView cancelText;

    private TeacherSearchPresenter searchPresenter;
    private ClassStatusPresenter invitePresenter;

    /**
     * Handed to the adapter's constructor, so it is only cleared and refilled, never reassigned.
     */
    private List<SearchTeacherInfo> teachers = new ArrayList<>();
    private int page = 1;
    private int pageSize = 10;
    /**
     * Starts empty, so the first load made in initPresenter asks for page 1 with no keyword.
     */
    private String keyword = "";

    private AutoLinearLayout contentLayout;
    private AutoRelativeLayout emptyLayout;

    @Override
    public int initLayout() {
        return R.layout.activity_recommend_search;
    }

    @Override
    public void initPresenter() {
        searchPresenter = new TeacherSearchPresenter(this);
        invitePresenter = new ClassStatusPresenter(this);

        showLoadingDialog();
        loadTeachers();
    }

    private void loadTeachers() {
        String token = MyApplication.getInstance().getToken();
        searchPresenter.searchTeachers(token, page, pageSize, keyword);
    }

    @Override
    public void initView() {
        cancelImage = findViewById(R.id.iv_cancel);
        searchEdit = findViewById(R.id.et_search);
        searchImage = findViewById(R.id.iv_search);
        cancelText = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.xrecyclerview_base);

        cancelImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        contentLayout = findViewById(R.id.linear);
        emptyLayout = findViewById(R.id.relative_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddRecommendAdapter(teachers);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off; page resets happen through the search button instead.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTeachers();
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request; loadingError rolls it back if the request
                // fails.
                page += 1;
                loadTeachers();
            }
        });

        adapter.setOnItemHolderClickListener(new AddRecommendAdapter.OnInviteListener() {
            @Override
            public void onInvite(int uid) {
                // The dialog blocks further taps until reqSuccess or reqError dismisses it.
                showLoadingDialog();
                invitePresenter.addRecommendUser(MyApplication.getInstance().getToken(), uid);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.iv_search:
                String input = searchEdit.getText().toString();
                // An empty input leaves the previous keyword and results untouched.
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.show("请输入搜索内容");
                } else {
                    keyword = input;
                    page = 1;
                    // A previous search may have reached its last page; clearing the flag
                    // re-enables load-more for the new results.
                    recyclerView.setNoMore(false);
                    // The new keyword takes effect when rows rebind, which refreshData triggers.
                    adapter.setKeyword(keyword);
                    showLoadingDialog();
                    loadTeachers();
                }
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void refreshData(List<SearchTeacherInfo> infoList) {
        dismissDialog();
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // Replaces rather than appends because this callback carries first-page results; the
        // visibility swap above also undoes emptyData.
        teachers.clear();
        teachers.addAll(infoList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<SearchTeacherInfo> infoList) {
        // No dialog to dismiss here, since load-more never shows one.
        teachers.addAll(infoList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Undoes the increment from onLoadMore so a retry asks for the same page. For example, a
        // failed page 3 leaves page at 2, and the next load-more requests 3 again; page 1 never
        // drops below 1.
        if (page > 1) {
            page--;
        }
        // Both are called because the failure may belong to either a first-page or a load-more
        // request.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        // Stays set until the next search clears it.
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchPresenter.detachView(this);
        invitePresenter.detachView(this);
    }

    @Override
    public void reqSuccess(String response) {
        dismissDialog();
        // Inviting is the only request sent through invitePresenter, so success closes the search
        // screen.
        ToastUtil.show("邀请成功");
        onBackPressed();
    }

    @Override
    public void reqError() {
        // The row keeps its invite button, so the user can tap it again.
        dismissDialog();
    }
}
