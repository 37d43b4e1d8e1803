/*
 * Shows the guests of one circle as a single, non-paged list of teachers. initView reads the
 * circle id from the gid extra and wires up the list. initPresenter then asks TeacherPresenter for
 * all teachers of that circle while a loading dialog is shown. The presenter answers through the
 * PagedDataView callbacks; upLoadData, loadingError and emptyData dismiss the dialog, while
 * refreshData and noMoreData do nothing.
 */
package com.lannovia.recordinterest_teacher.ui.teacher;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.TeacherInfo;
import com.lannovia.recordinterest_teacher.presenter.TeacherPresenter;
import com.lannovia.recordinterest_teacher.ui.other.PersonalPageActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CircleGuestListActivity extends BaseActivity
    implements PagedDataView<TeacherInfo>{

    private XRecyclerView recyclerView;
    private TeacherAdapter adapter;
    /**
     * Backing list handed to the adapter; upLoadData refills it in place before notifying.
     */
    private List<TeacherInfo> guests = new ArrayList<>();

    private TeacherPresenter presenter;
    private String circleId;

    @Override
    public void initPresenter() {
        presenter = new TeacherPresenter(this);
        showLoadingDialog();
        loadTeachers();
    }

    /**
     * Sends whatever circleId holds, so it depends on initView having already set it; otherwise
     * null is sent.
     */
    private void loadTeachers() {
        presenter.loadAllTeachers(MyApplication.getInstance().getToken(), circleId);
    }

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initView() {
        showTitleView("嘉宾");
        circleId = getIntent().getStringExtra("gid");

        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherAdapter(guests);
        recyclerView.setAdapter(adapter);

        // With load-more and pull-to-refresh off, only the initial upLoadData fills the list.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        // Tapping a row opens that teacher's personal page, keyed by uid.
        adapter.setOnItemClickListener((view, position, item) -> startActivity(new Intent(CircleGuestListActivity.this,
            PersonalPageActivity.class).putExtra("uid", item.getUid())));
    }

    @Override
    public void upLoadData(List<TeacherInfo> teacherInfos) {
        dismissDialog();
        // A non-empty result replaces the whole list; an empty one keeps any earlier rows and
        // shows the empty view.
        if (teacherInfos.size() > 0) {
            guests.clear();
            guests.addAll(teacherInfos);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView(EmptyType_YIGOU);
        }
    }

    @Override
    public void refreshData(List<TeacherInfo> teacherInfos) {

    }

    @Override
    public void loadingError() {
        dismissDialog();
    }

    @Override
    public void noMoreData() {

    }

    @Override
    public void emptyData() {
        dismissDialog();
    }
}
