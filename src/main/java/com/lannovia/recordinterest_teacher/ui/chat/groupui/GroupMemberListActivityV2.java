/*
 * Lists a group's users or tutors in a five-column pull-to-refresh grid, picked by the "type"
 * extra. The user adapter is built once over the members list. The PagedDataView callbacks only
 * clear, append to or stop paging on that list, so the grid follows it in place. Tutors instead
 * get a new adapter for each response. initView must run before initPresenter, because
 * initPresenter reads type and recyclerView and may swap the loading listener that initView
 * installed.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest_teacher.presenter.ChatProfileLoadPresenter;
import com.lannovia.recordinterest_teacher.presenter.ChatProfilePagePresenter;
import com.lannovia.recordinterest_teacher.presenter.SharePresenter;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.itemdecoration.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged version of the member grid. Members are loaded page by page through loadPage(), and tutors
 * in one request. When the member list is empty, the screen offers a share action, whose result
 * arrives in getDetailSuccess.
 */
public class GroupMemberListActivityV2 extends BaseActivity implements View.OnClickListener, DetailCallback<ShareInfo>,
        PagedDataView<ChatProfileInfo>, ListDataCallback<ChatProfileInfo> {


    private XRecyclerView recyclerView;

    private String identify, type;


    private GroupMemberUserlistAdapter userAdapter;
    private GroupMemberTutorlisttAdapter tutorAdapter;

    private ChatProfilePagePresenter userPresenter;
    private ChatProfileLoadPresenter tutorPresenter;

    private SpacesItemDecoration spacesDecoration;
    private GridItemDecoration gridDecoration;
    /**
     * Fetches the share info behind the empty-list action. Its answer comes back through
     * getDetailSuccess or getDetailError.
     */
    private SharePresenter memberPresenter;
    private String title;
    /**
     * The 1-based number of the last user page requested. onRefresh and onResume reset it to 1,
     * and onLoadMore increments it before loading. loadingError steps it back, so a failed
     * load-more retries the same number. Example: pages 1 and 2 are loaded, load-more asks for 3
     * and fails, page goes back to 2, and the next load-more asks for 3 again.
     */
    private int page = 1;

    /**
     * The "user" case sends no request here; page 1 is fetched by loadPage from onResume. The
     * "tutor" case loads at once and turns off load-more, because tutors arrive in a single
     * response.
     */
    @Override
    public void initPresenter() {
        showLoadingDialog();
        memberPresenter = new SharePresenter(this);
        //判断列表展示的是用户还是导师
        switch (type) {
            //用户
            case "user":
                //刷新启用
                recyclerView.setPullRefreshEnabled(true);
                recyclerView.setLoadingMoreEnabled(true);
                //刷新
                userPresenter = new ChatProfilePagePresenter(this);
                //adapter
                userAdapter = new GroupMemberUserlistAdapter(members);
                //item点击
                userAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChatProfileInfo>() {
                    @Override
                    public void onItemClick(View v, int position, ChatProfileInfo item) {
                        // The title is forwarded so that GroupMemberSetActivity can use it as its
                        // screen title.
                        startActivity(new Intent(GroupMemberListActivityV2.this, GroupMemberSetActivity
                                .class).
                                putExtra("uid", item.getUid()).
                                putExtra("identify", identify).
                                putExtra("title", title));
                    }
                });
                recyclerView.setAdapter(userAdapter);
                break;

            //导师
            case "tutor":
                //不启用加载更多
                recyclerView.setPullRefreshEnabled(true);
                recyclerView.setLoadingMoreEnabled(false);
                tutorPresenter = new ChatProfileLoadPresenter(this);
                tutorPresenter.loadChatProfiles(MyApplication.getInstance().getToken(), identify);
                //刷新
                recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        if (tutorPresenter != null) {
                            tutorPresenter.loadChatProfiles(MyApplication.getInstance().getToken(), identify);
                        }
                    }

                    @Override
                    public void onLoadMore() {
                    }
                });
                break;

            default:
                break;

        }
    }

    @Override
    public void initView() {
        identify = getIntent().getStringExtra("identify");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        //判断标题
        switch (type) {
            case "user":
                showTitleView("群聊成员");
                break;
            case "tutor":
                showTitleView("群聊导师");
                break;

            default:
                break;
        }


        //设置XReyclerView
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setPadding(0, 32, 0, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        gridDecoration = new GridItemDecoration(this);
        spacesDecoration = new SpacesItemDecoration(5);
        recyclerView.addItemDecoration(spacesDecoration);
        //设置刷新加载
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                ++page;
                loadPage();
            }
        });
    }

    /**
     * Builds the presenter if none exists yet, so a load does not depend on initPresenter having
     * created it. Sends the current page value with the token and identify.
     */
    private void loadPage() {
        if (userPresenter == null) {
            userPresenter = new ChatProfilePagePresenter(GroupMemberListActivityV2.this);
        }
        userPresenter.loadChatProfilePage(MyApplication.getInstance().getToken(), identify, page);
    }

    /**
     * The list shown by the user adapter: cleared and refilled on refresh, appended to on
     * load-more.
     */
    private List<ChatProfileInfo> members = new ArrayList<>();

    /**
     * Result for page 1: replaces every member with the new list. userAdapter must already exist,
     * which holds once the "user" case of initPresenter has run.
     */
    @Override
    public void refreshData(List<ChatProfileInfo> list) {
        dismissDialog();
        members.clear();
        members.addAll(list);
        userAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Result for a later page: the new items go after the existing members, then the load-more
     * footer is released.
     */
    @Override
    public void upLoadData(List<ChatProfileInfo> list) {
        dismissDialog();
        members.addAll(list);
        userAdapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();

    }

    /**
     * Ends both indicators, because the failed request may have been a refresh or a load-more.
     */
    @Override
    public void loadingError() {
        dismissDialog();
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * Called when the group has no members. The empty view's second text asks for share info with
     * the fixed arguments "1" and "1", and the reply opens the share board.
     */
    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(EmptyType_GROUPMEMNONE);
        setEmpty2TextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberPresenter.loadShareInfo(MyApplication.getInstance().getToken(), identify, "1",
                        "1");
            }
        });
    }

    /**
     * 界面刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads members whenever the screen comes back to the front, for example after
        // GroupMemberSetActivity, so the banned icons stay current. It restarts from page 1.
        switch (type) {
            case "user":
                page = 1;
                loadPage();
                break;

            default:
                break;

        }
    }


    /**
     * Tells XRecyclerView that no further pages exist, so pulling up stops asking for more.
     */
    @Override
    public void noMoreData() {
        dismissDialog();
        recyclerView.setNoMore(true);
    }

    /**
     * Result for tutors: a new adapter for each response, so every pull-to-refresh replaces the
     * whole grid.
     */
    @Override
    public void getDataSuccess(List<ChatProfileInfo> list) {
        dismissDialog();
        tutorAdapter = new GroupMemberTutorlisttAdapter(list);
        recyclerView.setAdapter(tutorAdapter);
        recyclerView.refreshComplete();
    }

    /**
     * Only stops the refresh indicator, so the tutor grid already shown stays on screen.
     */
    @Override
    public void getDataError() {
        dismissDialog();
        recyclerView.refreshComplete();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }


    /**
     * Opens the share board with the link, title, picture, text and friend-circle fields from the
     * fetched ShareInfo, passing false to showShareBoard.
     */
    @Override
    public void getDetailSuccess(ShareInfo data) {
        ShareUtil shareUtil = new ShareUtil(GroupMemberListActivityV2.this, data.getSharelink(),
                data.getShareTitle(), data.getSharePic(), data.getShareContent(),
                data.getFriendCircle(), data.getFriendCirclePic());
        shareUtil.showShareBoard(false);
    }

    @Override
    public void getDetailError() {

    }


}
