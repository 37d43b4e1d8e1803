/*
 * Shows a group's users or tutors in a five-column grid, picked by the "type" extra. initView
 * reads the "identify" and "type" extras and sets up the list. initPresenter then shows the
 * loading dialog and starts one request for that type, passing this activity as the
 * ListDataCallback. The result comes back through getDataSuccess, which builds the matching
 * adapter, or through getDataError, which leaves the screen.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest_teacher.presenter.ChatProfileLoadPresenter;
import com.lannovia.recordinterest_teacher.presenter.ChatProfileRefreshPresenter;
import com.lannovia.recordinterest_teacher.ui.other.PersonalPageActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.itemdecoration.GridItemDecoration;

import java.util.List;

/**
 * Implements ListDataCallback so that both presenters can hand their member list straight back to
 * this screen.
 */
public class GroupMemberListActivity extends BaseActivity implements View.OnClickListener, ListDataCallback<ChatProfileInfo> {


    private XRecyclerView recyclerView;

    /**
     * Both values are read from the launching Intent in initView. The switches compare type with
     * "user" and "tutor", and any other value leaves the grid empty. A null type makes a Java
     * string switch throw NullPointerException.
     */
    private String identify, type;


    private GroupMemberUserlistAdapter userAdapter;
    private GroupMemberTutorlisttAdapter tutorAdapter;

    private ChatProfileRefreshPresenter userPresenter;
    private ChatProfileLoadPresenter tutorPresenter;

    private SpacesItemDecoration spacesDecoration;
    private GridItemDecoration gridDecoration;


    /**
     * Switches on type, so initView must have run before this. The "user" case uses
     * ChatProfileRefreshPresenter and the "tutor" case uses ChatProfileLoadPresenter. Both pass
     * the token from MyApplication and identify.
     */
    @Override
    public void initPresenter() {
        showLoadingDialog();
        //判断列表展示的是用户还是导师
        switch (type) {
            //用户
            case "user":
                //刷新
                userPresenter = new ChatProfileRefreshPresenter(this);
                userPresenter.refreshChatProfiles(MyApplication.getInstance().getToken(), identify);
                //详情
                if (userAdapter != null) {
                    userAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChatProfileInfo>() {
                        @Override
                        public void onItemClick(View v, int position, ChatProfileInfo item) {
                            startActivity(new Intent(GroupMemberListActivity.this, GroupMemberSetActivity
                                    .class).putExtra("uid", item.getUid()).putExtra("identify", identify));
                        }
                    });
                }
                break;
            //导师
            case "tutor":
                tutorPresenter = new ChatProfileLoadPresenter(this);
                tutorPresenter.loadChatProfiles(MyApplication.getInstance().getToken(), identify);
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        showTitleView("群聊成员");
        identify = getIntent().getStringExtra("identify");
        type = getIntent().getStringExtra("type");
        //设置XReyclerView
        recyclerView = findViewById(R.id.xrecyclerview_base);
        // setPadding takes pixels, so the list starts 32 px below its top edge and has no padding
        // on the other sides.
        recyclerView.setPadding(0, 32, 0, 0);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Five items per row, for example 12 members fill two full rows and put 2 items on a
        // third.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        gridDecoration = new GridItemDecoration(this);
        spacesDecoration = new SpacesItemDecoration(5);
        recyclerView.addItemDecoration(spacesDecoration);
    }


    /**
     * Each result builds a new adapter from the whole list, so a later result replaces the grid
     * rather than adding to it. In the "user" case, tapping an item opens PersonalPageActivity
     * with that member's uid.
     */
    @Override
    public void getDataSuccess(List<ChatProfileInfo> list) {
        dismissDialog();
        switch (type) {
            case "user":
                userAdapter = new GroupMemberUserlistAdapter(list);
                userAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChatProfileInfo>() {
                    @Override
                    public void onItemClick(View v, int position, ChatProfileInfo item) {
                        startActivity(new Intent(GroupMemberListActivity.this, PersonalPageActivity.class).
                                putExtra("uid", item.getUid()));
                    }
                });
                recyclerView.setAdapter(userAdapter);
                break;
            case "tutor":
                tutorAdapter = new GroupMemberTutorlisttAdapter(list);
                recyclerView.setAdapter(tutorAdapter);
                break;

            default:
                break;
        }
    }

    /**
     * The dialog is dismissed first. onBackPressed then leaves the screen, so a failed load never
     * shows an empty grid.
     */
    @Override
    public void getDataError() {
        dismissDialog();
        onBackPressed();

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The layout must contain the xrecyclerview_base view that initView looks up.
     */
    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

}
