/*
 * Shows one tag's comments as a paged list that loads more pages on scroll and reloads from page 1
 * each time the fragment becomes visible. CommentListPresenter2 fetches pages and answers through
 * refreshData, upLoadData, emptyData, noMoreData or loadingError, each of which edits the shared
 * comments list the adapter displays. Tapping a comment or a reply opens CommentUtil's input
 * layout. A sent reply goes through CommentPresenter, and its success reloads page 1. The
 * callbacks use recyclerView and adapter, so initView must have run before any response arrives.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.presenter.CommentListPresenter2;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CommentChild;
import com.lannovia.recordinterest_teacher.model.bean.CommentGroup;
import com.lannovia.recordinterest_teacher.utils.CommentUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.lannovia.recordinterest_teacher.presenter.CommentPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends HeaderViewPagerFragment implements PagedDataView<CommentGroup>, RequestCallback {

    private View rootView;
    private XRecyclerView recyclerView;
    private CommentGroupAdapter adapter;
    private CommentPresenter commentPresenter;
    private CommentListPresenter2 listPresenter;

    /**
     * Fixed at "1" and sent with every list request, together with tagId.
     */
    private String type = "1";
    /**
     * Read from the arguments in initView; newInstance stores it under the key "tagId".
     */
    private String tagId;
    /**
     * The current page, counting from 1. onLoadMore raises it before requesting, and loadingError
     * lowers it again.
     */
    private int page = 1;
    private String pageSize = "10";

    /**
     * Owned by this fragment and handed by reference to the adapter, so each callback edits it in
     * place and then notifies the adapter.
     */
    private List<CommentGroup> comments = new ArrayList<>();

    public static Fragment newInstance(String param) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("tagId", param);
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
        listPresenter = new CommentListPresenter2(this);
        commentPresenter = new CommentPresenter(this);
    }

    public void loadComments() {
        listPresenter.loadCommentList(MyApplication.getInstance().getToken(), type, tagId, page, pageSize);
    }

    public void refreshComments() {
        // Starts over from the first page, both when the fragment is shown and after a reply is
        // posted.
        page = 1;
        loadComments();
    }

    @Override
    protected void lazyLoad(boolean isVisible) {
        super.lazyLoad(isVisible);
        // Reloads from page 1 on every show.
        if (isVisible) {
            refreshComments();
        }
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        // Pull-to-refresh is turned off, so the onRefresh below is never needed; only load-more
        // moves the page forward.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, for example from 1 to 2. loadingError
                // undoes this if the request fails.
                ++page;
                loadComments();
            }
        });
        adapter = new CommentGroupAdapter(comments);
        recyclerView.setAdapter(adapter);
        adapter.setOnCommentBtnClickListener(new CommentGroupAdapter.OnCommentBtnClickListener() {
            @Override
            public void onGroupCommentClick(final CommentGroup group) {
                CommentUtil.showCommentLayout(rootView, new CommentUtil.OnAddCommentBtnClickListerer() {
                    @Override
                    public void OnAddCommentBtnClickListerer(String content) {
                        showLoadingDialog(getActivity());
                        // A top-level reply targets the comment's own id. "99" is sent the same
                        // way as for replies to replies below.
                        commentPresenter.addComment(MyApplication.getInstance().getToken(), "99", group.getId(), content);
                    }
                });
            }

            @Override
            public void onChildCommentClick(final CommentChild child) {
                CommentUtil.showCommentLayout(rootView, new CommentUtil.OnAddCommentBtnClickListerer() {
                    @Override
                    public void OnAddCommentBtnClickListerer(String content) {
                        Log.i("===", "===commentGroupID===" + child.getId());
                        showLoadingDialog(getActivity());
                        // A reply to a reply targets the reply's id instead of the top-level
                        // comment's id.
                        commentPresenter.addComment(MyApplication.getInstance().getToken(), "99", child.getId(), content);
                    }
                });
            }
        });
    }

    @Override
    public void refreshData(List<CommentGroup> data) {
        comments.clear();
        comments.addAll(data);
        // Ends any pending refresh or load-more indicator before redrawing the list.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<CommentGroup> data) {
        comments.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Keeps page at least 1. For example, a failed request for page 3 drops page back to 2, so
        // the next load-more asks for page 3 again.
        if (page > 1) {
            page--;
        }
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // An empty result clears whatever was shown before.
        comments.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    public void reqSuccess(String string) {
        dismissDialog();
        // After a reply is posted, the list reloads from page 1 so it shows the updated thread.
        refreshComments();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public View getScrollableView() {
        // The recycler is reported as this page's scrollable view.
        return recyclerView;
    }
}
