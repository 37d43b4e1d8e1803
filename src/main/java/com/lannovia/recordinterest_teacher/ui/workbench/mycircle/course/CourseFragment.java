/*
 * Shows a paged list of courses filtered by type, tag, group id and search keys, and opens the
 * play screen when a row is tapped. Each time the page becomes visible it resets to page 1 and
 * asks CourseListPresenter for data. The presenter answers through the PagedDataView callbacks,
 * which replace or append to courses, the list passed to the adapter. A tap first makes sure the
 * Tencent IM session exists. If it does not, the fragment logs in with cached credentials through
 * ImLoginPresenter and navigates from loginSucc once that completes.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CourseInfo;
import com.lannovia.recordinterest_teacher.presenter.CourseListPresenter;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.ui.quickchat.InitBusinessHelper;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程
 */
public class CourseFragment extends HeaderViewPagerFragment implements PagedDataView<CourseInfo>, LoginCallback {
    private View rootView;
    private XRecyclerView recyclerView;
    private CourseAdapter adapter;
    private CourseListPresenter presenter;
    /**
     * Page index starting at 1; it is incremented before each load-more request and rolled back on
     * error.
     */
    private int page = 1;
    private String tagId;
    private String pageSize = "10";
    private String keys = "";
    private String gid = "";
    private String type = "";
    /**
     * The list passed to the adapter; it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<CourseInfo> courses = new ArrayList<>();
    private ImLoginPresenter loginPresenter;
    /**
     * Kept at tap time so that loginSucc, which runs after the asynchronous IM login, knows which
     * course to open.
     */
    private CourseInfo selectedCourse;

    /**
     * Variant without type and gid; those arguments are absent here and read back as null in
     * initView.
     */
    public static Fragment newInstanceByTag(String tag, String keys) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putString("tagId", tag);
        args.putString("keys", keys);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance(String type, String tag, String gid, String keys) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("tagId", tag);
        args.putString("gid", gid);
        args.putString("keys", keys);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new CourseListPresenter(this);
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");
        keys = getArguments().getString("keys");
        type = getArguments().getString("type");
        gid = getArguments().getString("gid");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is off, so only load-more at the end of the list triggers paging.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new CourseAdapter(courses);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Pre-increments: after page 1 is shown the next request is for page 2. If that
                // fails, loadingError moves back to 1, so the following load-more asks for page 2
                // again.
                page++;
                presenter.loadCourseList(MyApplication.getInstance().getToken(), type, tagId, gid, page, keys, pageSize, "0");
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(View view, int position, CourseInfo course) {
                selectedCourse = course;
                // Navigation needs both an AV context and a logged-in TIM user; without either,
                // the IM session is set up first.
                if (ILiveSDK.getInstance().getAVContext() != null && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    // An IM session without an app token sends the user to the login screen
                    // instead.
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                        CoursePlayActivity.navToCoursePlay(getActivity(), selectedCourse.getGroupid(), selectedCourse.getLq_course_id(), type);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    InitBusinessHelper.init2(MyApplication.getInstance());
                    // Created once and reused on later taps.
                    if (loginPresenter == null) {
                        loginPresenter = new ImLoginPresenter(getActivity(), CourseFragment.this);
                    }
                    // Both the cached IM user id and the signature are needed. If either is empty,
                    // the user is told the session expired and sent to log in.
                    if (!TextUtils.isEmpty(UserCache.getInstance().getUserId()) && !TextUtils.isEmpty(UserCache.getInstance().getUserSig())) {
                        loginPresenter.login(UserCache.getInstance().getUserId(), UserCache.getInstance().getUserSig());
                    } else {
                        ToastUtil.showAtCenter("登录状态失效，请您重新登录");
                        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK
                        // because it is not an activity.
                        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        });
    }

    @Override
    public void loginSucc() {
        // Uses the selectedCourse and type captured at tap time.
        CoursePlayActivity.navToCoursePlay(getActivity(), selectedCourse.getGroupid(), selectedCourse.getLq_course_id(), type);
    }

    @Override
    public void loginFail(String o, int code, String message) {
        Logger.e("IM群聊登录失败" + code + "  errMsg==" + message);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Runs on every visible call, not just the first. It requests the first page, and the result
     * replaces the list in refreshData.
     */
    @Override
    protected void lazyLoad(boolean isVisible) {
        super.lazyLoad(isVisible);
        if (isVisible) {
            if (!TextUtils.isEmpty(keys)) {
                // An empty keys value leaves the adapter's keyword unchanged.
                adapter.setKeyword(keys);
            }
            adapter.setType(type);
            page = 1;
            // Clears a no-more footer left by an earlier pass so that load-more works again from
            // page 1.
            recyclerView.setNoMore(false);
            presenter.loadCourseList(MyApplication.getInstance().getToken(), type, tagId, gid, page, keys, pageSize, "0");
        }
    }

    @Override
    public void refreshData(List<CourseInfo> list) {
        showContentView();
        dismissDialog();
        // Replaces the rows rather than appending, because this result is the first page.
        courses.clear();
        courses.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<CourseInfo> list) {
        dismissDialog();
        // Appends a later page after the rows already shown.
        courses.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Undoes the increment made in onLoadMore; page never drops below 1.
        if (page > 1) {
            page--;
        }
        // Both completion calls run because the failed request may have been the first page or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        // Rows already in courses stay there; only the empty view is shown.
        showEmptyView(BaseActivity.EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Stops load-more until the next lazyLoad resets it.
        recyclerView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
